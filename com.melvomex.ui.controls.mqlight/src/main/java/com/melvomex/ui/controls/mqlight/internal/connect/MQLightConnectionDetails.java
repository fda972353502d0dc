package com.melvomex.ui.controls.mqlight.internal.connect;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;

/**
 * Class is used to hold details of a MQLight Connection. 
 */
public class MQLightConnectionDetails {
	public static final String COPYRIGHT_NOTICE = "(c) Example Labs 2010, 2015";
	
	private GssMQLightConnection gssMQLightConnection = null;
	private boolean useAsDefault = false;
	
	/**
	 * Get the connection for these details from the data model
	 * @param t
	 * @param hostName
	 * @param portNumber
	 * @param userid
	 * @param password
	 */
	public MQLightConnectionDetails(GssTrace t, String hostName, int portNumber, String userid, String password) {
		super();
		t.in(1, "MQLightConnectionDetails.MQLightConnectionDetails");
		// The connection object comes from the data model rather than being built here; the data
		// model decides whether one is reused for the same details.
		this.gssMQLightConnection = GssMQLightDataModel.getGssMQLightConnection(t, hostName, portNumber, userid, password);
		t.out(1, "MQLightConnectionDetails.MQLightConnectionDetails");
	}
	
	/**
	 * @return the host name
	 */
	public String getHostName() {
		return gssMQLightConnection.getServiceName();
	}
	/**
	 * @return the portNumber
	 */
	public int getPortNumber() {
		return gssMQLightConnection.getServicePort();
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return gssMQLightConnection.getUserid();
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return gssMQLightConnection.getPassword();
	}
	/**
	 * @return the gssMQLightConnection
	 */
	public GssMQLightConnection getConnection() {
		return gssMQLightConnection;
	}
	@Override
	public String toString() {
		// Shows only the service name, so traces of this object never include the userid or
		// password.
		return this.gssMQLightConnection.getServiceName();
	}
	/**
	 * Kept only on this object; nothing shown here passes it to the connection.
	 */
	public boolean isUseAsDefault() {
		return useAsDefault;
	}
	public void setUseAsDefault(boolean useAsDefault) {
		this.useAsDefault = useAsDefault;
	} 
}
