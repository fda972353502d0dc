package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

import org.eclipse.swt.widgets.Shell;

/**
 * Vetoing listener that allows a application to stop a queue manager being connected 
 * if it does not have the required resources. If queue manager is not allowed the queue 
 * manager is closed and the wizard continues.
 */
public interface IConnectVetoQueueManager {
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tooling 2010, 2013";
    
	/*
	 * Returns true if the queue manager supplied is allow, false on veto.
	 * If returning false then return user a message as to why veto was done. 
	 * If false, queue manager is closed and none connected returned from wizard.
	 */
	public boolean allowConnection(GssTrace t, GssQueueManager gssQueueManager, Shell shell);	
}
