package com.melvomex.ui.controls.internal.actions;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssBusyDialog;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;

/**
 * 
 * The ConnectToQueueManagerAction class instantiates an object to action an
 * attempt to connect to a queue manager.
 * 
 */

public class ConnectToQueueManagerAction implements IGssQueueManagerListener {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2013";

	private GssQueueManagerConnection gssQmgrConn = null;
	private String busyDlgTitle = null;
	private GssQueueManager gssQueueManager = null;
	private GssException gssException = null;
	private String queueManagerName = null;
	private GssBusyDialog busyDlg = null;

	/**
	 * Instantiates a new connect to a queue manager action instance.
	 * 
	 * @param t
	 *            the trace object.
	 * @param conn
	 *            the GssQueueManagerConnection object passed to the GssDataModel
	 *            getQueueManager() method.
	 * @param title
	 *            a busy dialog title.
	 */
	public ConnectToQueueManagerAction(final GssTrace t,
			final GssQueueManagerConnection conn, final String title) {

		t.in(1, "ConnectToQueueManagerAction.ConnectToQueueManagerAction");

		this.gssQmgrConn = conn;
		this.busyDlgTitle = title;
		this.queueManagerName = gssQmgrConn.getQueueManagerName();

		if (GssTrace.isTracing) {
			t.info(1, "ConnectToQueueManagerAction.ConnectToQueueManagerAction",
					300,
					"Will connect to queue manager using " + conn);
		}

		// The whole connection attempt runs inside the constructor, so by the time it returns the
		// result getters already hold their final values.
		execute(t);

		t.out(1, "ConnectToQueueManagerAction.ConnectToQueueManagerAction");

	}

	/*
	 * Execute the connection. 
	 */
	private void execute(final GssTrace t) {

		t.in(1, "ConnectToQueueManagerAction.execute");

		if (GssTrace.isTracing) {
			t.info(1, "ConnectToQueueManagerAction.execute",
					300, "Connecting to queue manager " + gssQmgrConn);
		}

		// Build the busy dialog task text from the connection info.
		// The resources are held in the 'UiString' class.
		String task = null;
		if (gssQmgrConn.isClientConnection()) {
			task = UiString.getMessage(
					"Wizard.ConnectToQmgr.Client.Action.Text",
					gssQmgrConn.getDisplayName());
		}
		else {
			task = UiString.getMessage(
					"Wizard.ConnectToQmgr.Local.Action.Text",
					queueManagerName);
		}
		
		// Issue a request to add or connect to the queue manager.
		// The 'queueManagerAdded' or 'queueManagerConnected' callback is
		// invoked and the action is complete.
		GssDataModel.getQueueManager(t, this, gssQmgrConn);

		// Put up a busy dialog to cover the operation in case it takes
		// a long time
		busyDlg = new GssBusyDialog(UiActivator.getShell(),
				UiIcons.get("com.melvomex.chat.icon.grail.32"), busyDlgTitle,
				task, false);
		// openDialog is expected to block until one of the listener callbacks calls closeDialog,
		// which is why the exception check below sees the recorded result.
		busyDlg.openDialog();
		
		// If there was a failure report it.
		if (gssException != null) {
			GssMessageDialog.openError(UiActivator.getShell(), UiString
					.getMessage("Wizard.ConnectToQmgr.Title"), gssException
					.getMessage());
		}
		
		t.out(1, "ConnectToQueueManagerAction.execute");

	}

	/*
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been added to the application.
	 */
	public void queueManagerAdded(final GssQueueManager qm,
			final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// close the busy dialog.
		if (qm.getObjectName().equals(queueManagerName)) {
			gssException = ex;
			gssQueueManager = qm;
			busyDlg.closeDialog();
		}

	}

	/*
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been connected to the application.
	 */
	public void queueManagerConnected(final GssQueueManager qm,
			final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// close the busy dialog.
		if (qm.getObjectName().equals(queueManagerName)) {
			gssException = ex;
			gssQueueManager = qm;
			busyDlg.closeDialog();
		}

	}

	/*
	 * This method is from the IGssQueueManagerListener interface and is called
	 * when a queue manager has been disconnected from the application.
	 */
	public void queueManagerDisconnected(final GssQueueManager qm,
			final GssException ex) {

		// If this is the queue manager we asked for, record the result and
		// close the busy dialog.
		if (qm.getObjectName().equals(queueManagerName)) {
			gssException = ex;
			gssQueueManager = qm;
			busyDlg.closeDialog();
		}

	}

	/**
	 * Gets a GssQueueManager object.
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
