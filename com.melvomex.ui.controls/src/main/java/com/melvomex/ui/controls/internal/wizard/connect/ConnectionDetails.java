package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

/**
 * This class contains all the information required to know what to connect to 
 * and how to connect to it.
 */
public class ConnectionDetails {
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tooling 2010, 2013";

    private GssQueueManagerConnection gssQueueManagerConnection = null;
    private String displayName = null;
    private String queueManagerName = null;
	private boolean useAsDefault = false;

	/**
	 * Constructor for the local connection, can used name or null qmgr.
     * 
	 * @param t - gss trace object 
	 * @param queueManagerName - queue manager to connect to
     * @param userid - user to connect with
	 */
	public ConnectionDetails(GssTrace t, String queueManagerName, String userid) {
		t.in(1, "ConnectionDetails.ConnectionDetails");
		// The trailing true marks a local binding connection; no host or channel is given.
		gssQueueManagerConnection = new GssQueueManagerConnection(t, queueManagerName, null, true);
		gssQueueManagerConnection.setUserid(userid);
		this.queueManagerName = queueManagerName;
		// The display name is captured once here, so later changes to the connection do not change
		// toString.
		displayName = gssQueueManagerConnection.getDisplayName();
		t.out(1, "ConnectionDetails.ConnectionDetails");
	}

	/**
	 * Constructor for the remote client connection.
     * 
	 * @param t - gss trace object 
	 * @param queueManagerName - queue manager to connect to
	 * @param connection - the connection used (hostname(port)). 
     * @param channel - the channel used. 
     * @param userid - user to connect with
	 */
	public ConnectionDetails(GssTrace t, String queueManagerName, String connection, String channel, String userid) {
		t.in(1, "ConnectionDetails.ConnectionDetails");
		// false marks a client connection using the given host(port) text and channel.
		gssQueueManagerConnection = new GssQueueManagerConnection(t, queueManagerName, null, connection, channel, false);
        gssQueueManagerConnection.setUserid(userid);
		this.queueManagerName = queueManagerName;
		displayName = gssQueueManagerConnection.getDisplayName();
		t.out(1, "ConnectionDetails.ConnectionDetails");
	}

	/**
	 * Constructor for the remote client connection with ccdt file.
     * 
	 * @param t - gss trace object 
	 * @param queueManagerName - queue manager to connect to
	 * @param ccdt - File name of ccdt file 
     * @param userid - user to connect with
	 */
	public ConnectionDetails(GssTrace t, String queueManagerName, String ccdt, String userid) {
		t.in(1, "ConnectionDetails.ConnectionDetails");
		// Same as the remote form but the channel table file replaces host and channel, which
		// share the String parameter slot with the local constructor only by count.
		gssQueueManagerConnection = new GssQueueManagerConnection(t, queueManagerName, null, ccdt, false);
        gssQueueManagerConnection.setUserid(userid);
		this.queueManagerName = queueManagerName;
		displayName = gssQueueManagerConnection.getDisplayName();
		t.out(1, "ConnectionDetails.ConnectionDetails");
	}

	/**
	 * Constructor that uses GssQueueManager object
	 * 
	 * @param t - gss trace object 
	 * @param displayName - name stored as the queue manager name
	 * @param gssQm - gss queue manager object, for connection details 
	 */
	public ConnectionDetails(GssTrace t, String displayName, GssQueueManager gssQm) {
		t.in(1, "ConnectionDetails.ConnectionDetails");
		// Shares the queue manager's own connection object rather than building a new one, and no
		// userid is set here.
		gssQueueManagerConnection = gssQm.getConnectionDetails();
		// Here the queue manager name holds the caller's display name, while displayName comes
		// from the connection, so the two may differ.
		this.queueManagerName = displayName;
		this.displayName = gssQueueManagerConnection.getDisplayName();
		t.out(1, "ConnectionDetails.ConnectionDetails");
	}

    public String getQueueManagerName() {
        return queueManagerName;
    }

    public GssQueueManagerConnection getConnection() {
		return gssQueueManagerConnection;
	}

    @Override
    public String toString() {
		return displayName;
	}

	public boolean isUseAsDefault() {
		return useAsDefault;
	}

	public void setUseAsDefault(boolean useAsDefault) {
		this.useAsDefault = useAsDefault;
	}
}
