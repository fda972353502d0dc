package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * 
 * The ConnectToQmgrAction class instantiates an object that implements 
 * the IRunnableWithProgress interface.
 * 
 * This class reports progress to the supplied progress monitor.
 * 
 * The progress ends when the queue manager added/ connected/ disconnected
 * callback from the data model is received.
 * 
 */

public class ConnectToQmgrAction implements IRunnableWithProgress, IGssQueueManagerListener {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2013";
	
	/** The default length of a progress bar. */
    private static final int TOTAL_STEPS = 10;
    private static final int SLEEP_TIME = 500;
    
	private GssQueueManagerConnection gssQmgrConn = null;
	private String taskName = null;
	private boolean isComplete = false;
	private int stepCount = 0;
	private GssQueueManager gssQueueManager = null;
	private GssException gssException = null;
	private String queueManagerName = null;
	
	/**
	 * Instantiates a new connect to a queue manager action instance.
	 * 
	 * @param t the trace object.
	 * @param conn the connection information.
	 * @param task the title to display with the progress bar.
	 */
	public ConnectToQmgrAction(final GssTrace t, final ConnectionDetails conn, final String task) {
		
		t.in(1, "ConnectToQmgrAction.ConnectToQmgrAction");
		
		this.gssQmgrConn = conn.getConnection();
		// Connections made through this action are marked not to persist.
		this.gssQmgrConn.setPersist(false);
		this.taskName = task;
		this.queueManagerName = gssQmgrConn.getQueueManagerName();
		
		if (GssTrace.isTracing) {
			t.info(1, "ConnectToQmgrAction.ConnectToQmgrAction", 300,
					"Will connect to queue manager " + conn);
		}
		
		t.out(1, "ConnectToQmgrAction.ConnectToQmgrAction");
		
	}
	
	/**
	 * A call from an IRunnableWithProgress caller object to run an operation.
	 * 
	 * @param monitor the progress monitor passed from the IRunnableWithProgress caller.
	 */
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		GssTrace t = GssTrace.getDefault();
		t.in(1, "ConnectToQmgrAction.run");
		
		// The bar has TOTAL_STEPS units of SLEEP_TIME each, about 5 seconds per pass.
		monitor.beginTask(taskName, TOTAL_STEPS);
		
    	if (GssTrace.isTracing) {
        	t.info(1, "ConnectToQmgrAction.run", 300,
        			"Connecting to queue manager " + gssQmgrConn);
        }

		// Issue a request to add or connect to the queue manager.
		GssDataModel.getQueueManager(t, this, gssQmgrConn);
		
        // Drive the progress bar until the work has completed.
        while (!isComplete) {
        	
            Thread.sleep(SLEEP_TIME);
            stepCount++;
            // worked takes an increment, so passing the running count fills the bar faster each
            // tick: 1+2+3+4 = 10 after four ticks.
            monitor.worked(stepCount);
            
            // When the bar is full it is restarted, so a long connect keeps cycling rather than
            // stopping at 100%.
            if (stepCount >= TOTAL_STEPS) {
                monitor.done();
                monitor.beginTask(taskName, TOTAL_STEPS);
                stepCount = 0;
            }
            
        }
        
        monitor.worked(TOTAL_STEPS);
        monitor.done();
		
		t.out(1, "ConnectToQmgrAction.run");
		
	}
	
	/**
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been added to the application.
	 */
	public void queueManagerAdded(final GssQueueManager qm, final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// mark the operation complete.
		if (qm.getObjectName().equals(queueManagerName)) {
			isComplete = true;
			gssException = ex;
			gssQueueManager = qm;
		}
		
	}

	/**
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been connected to the application.
	 */
	public void queueManagerConnected(final GssQueueManager qm, final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// mark the operation complete.
		if (qm.getObjectName().equals(queueManagerName)) {
			isComplete = true;
			gssException = ex;
			gssQueueManager = qm;
		}
		
	}

	/**
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been disconnected from the application.
	 */
	public void queueManagerDisconnected(final GssQueueManager qm, final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// mark the operation complete.
		if (qm.getObjectName().equals(queueManagerName)) {
			isComplete = true;
			gssException = ex;
			gssQueueManager = qm;
		}
		
	}
	
	/**
	 * Gets the GssQueueManager object.
	 * 
	 * @return a GssQueueManager object.
	 */
	public GssQueueManager getGssQueueManager() {
		
		return gssQueueManager;
		
	}
	
	/**
	 * Gets the name of the queue manager that the user wants to connect to.
	 * 
	 * @return the queue manager name.
	 */
	public String getQueueManagerName() {
		
		return queueManagerName;
		
	}

	/**
	 * Gets an GssException object caught while processing
	 * the connection attempt. If no exception occurred
	 * then null is returned.
	 * 
	 * @return a GssException object.
	 */
	public GssException getGssException() {
		
		return gssException;
	}
	
}
