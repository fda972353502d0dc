package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;

public interface IGssMQLightListener {

	/**
	 * Callbacks for connection changes of a GssMQLightClient. Implementations receive the client
	 * and the exception passed by the caller in ex.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	//---------------------------------------------------------
	// Method describing a call when a client has connected
	//---------------------------------------------------------
	public abstract void mqLightClientConnected(GssTrace t,GssMQLightClient client, GssException ex);
	//---------------------------------------------------------
	// Method describing a call when a client has disconnected
	//---------------------------------------------------------
	public void mqLightClientDisconnected(GssTrace t,GssMQLightClient client,GssException ex);

}
