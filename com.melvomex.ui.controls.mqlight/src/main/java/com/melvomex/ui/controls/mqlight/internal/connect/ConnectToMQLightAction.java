package com.melvomex.ui.controls.mqlight.internal.connect;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.object.IGssMQLightListener;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This action runnable and progress manager
 */
public class ConnectToMQLightAction implements IRunnableWithProgress, IGssMQLightListener {
	public static final String COPYRIGHT_NOTICE = "(c) Example Labs 2010, 2015";

	/** Number of steps we want to use */
	private static final int TOTAL_STEPS = 10;

	/** Sleep time per step in millis */
	private static final int SLEEP_TIME = 500;
	
	/** The task name that is shown the progress bar */
	private String taskName = null;

	/** Are we all done; volatile as the data model's thread sets it while run polls it */
	private volatile boolean isComplete = false;
	
	/** Step count */
	private int stepCount ;
	
	/** The GssMQLightConnection this action is working with */
	private GssMQLightConnection gssMQLightConn = null;

	/** The GssMQLightClient this action has connected to */
	private GssMQLightClient gssMQLightClient = null;
	
	/** The GssException that might have arisen during the connect */
	private GssException gssException = null;
	
	/**
	 * Constructor
	 * @param t  GssTrace
	 * @param conn MQLightConnectionDetails
	 * @param task The name of the task we are doing
	 */
	public ConnectToMQLightAction(GssTrace t, MQLightConnectionDetails conn, String task){
		super();
		t.in(1, "ConnectToMQLightAction.ConnectToMQLightAction");
		stepCount = 0;
		this.gssMQLightConn = conn.getConnection();
		this.taskName = task;
		if (GssTrace.isTracing) {
			t.info(1, "ConnectToMQLightAction.ConnectToMQLightAction", 300, "Will connect using: " + conn);
		}
		t.out(1, "ConnectToMQLightAction.ConnectToMQLightAction");
	}
   
	/**
	 * Run the action that connects to the parms
	 *
	 * @see IRunnableWithProgress#run(IProgressMonitor monitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Runs on a worker thread; it returns only after the data model calls back through one of
		// the listener methods.
		GssTrace t = GssTrace.getDefault();
		t.in(1, "ConnectToMQLightAction.run");
		monitor.beginTask(taskName, TOTAL_STEPS);
		if (GssTrace.isTracing) {
			t.info(1, "ConnectToMQLightAction.run", 300, "Using client " + this.gssMQLightClient);
		}
		// The connect is asynchronous; this call returns at once and completion is reported
		// through mqLightClientConnected or mqLightClientDisconnected.
		GssMQLightDataModel.getMQLightClient(t, this, gssMQLightConn);
		// No timeout: if no callback ever arrives, this loop spins forever, restarting the bar
		// every 10 steps (about 5 seconds at 500 ms per step).
		while (!isComplete) {
			Thread.sleep(SLEEP_TIME);
			stepCount++;
			// worked takes an increment, so the bar advances 1+2+...+n units and fills before
			// stepCount reaches 10; the task is restarted at 10 to keep it moving.
			monitor.worked(stepCount);
			if (stepCount >= TOTAL_STEPS) {
				monitor.done();
				monitor.beginTask(taskName, TOTAL_STEPS);
				stepCount = 0;
			}
		}
		monitor.worked(TOTAL_STEPS);
		monitor.done();
		t.out(1, "ConnectToMQLightAction.run");
	}

	/**
	 * Return the MQLight Client that we got
	 * @return MQLight Client we got
	 */
	public GssMQLightClient getGssMQLightClient() {
		return gssMQLightClient;
	}
	
	/**
	 * Return the GssException that occurred (if any)
	 * @return GssException we got
	 */
	public GssException getGssException() {
		return gssException;
	}

	/**
	 * Notification of MQLight client connected
	 * @param t GssTrace
	 * @param client The MQLight Client we connected to
	 * @param e Exception 
	 */
	public void mqLightClientConnected(GssTrace t, GssMQLightClient client, GssException e) {
		// Called from the data model's thread; run polls isComplete and then reads these fields,
		// so isComplete is set last.
		this.gssException = e;
		this.gssMQLightClient = client;
		this.isComplete = true;
	}

	/**
	 * Notification of MQLight client disconnected
	 * @param t GssTrace
	 * @param client The MQLight Client we disconnected from
	 * @param e Exception 
	 */
	public void mqLightClientDisconnected(GssTrace t, GssMQLightClient client, GssException e) {
		// A disconnect also ends the wait, so run cannot hang when the connect is dropped instead
		// of completed.
		this.gssException = e;
		this.gssMQLightClient = client;
		this.isComplete = true;
	}

}
