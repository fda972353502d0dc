package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardTopicString;
import com.melvomex.dashboard.topic.mqlight.client.internal.dialogs.SetTopicStringDialog;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * This view is the superclass for Subscriber and Publisher views.
 * 
 * This is typically subclassed and the following methods overridden:
 *	getTopicLabelText
 *	isSupportWildcardUsage
 *  getDefaultWildcardUsage
 *
 *  in addition to those overridden by the superclass.
 *
 */
public abstract class DashboardPubSubMsgView extends DashboardMsgView {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	private Text textTopicString = null;
	private Button buttonSet = null;
	
	// The current topic string and wildcard usage
	private ClientTopicDashboardTopicString currentTopicString = null;
	
	// The history of the previously selected topic strings (and wildcard usage)
	private static List<ClientTopicDashboardTopicString> prevTopicStrings
													= Collections.synchronizedList(new ArrayList<ClientTopicDashboardTopicString>());
	
	/**
	 * Creates the content for this dashboard view.
	 * 
	 * @param parent	the parent composite for the content.
	 */
	public void createContent(GssTrace t, Composite parent) {
		// Lays the view out as a single column: the topic group with its Set button on top, then a
		// composite that fills the rest and is handed to the superclass.
		t.in(1, "DashboardPubSubMsgView.createContent");
		GridLayout gridLayout = new GridLayout();
		parent.setLayout(gridLayout);
		
		Group group = new Group(parent, SWT.NONE);
		group.setText(getTopicLabelText());
		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		group.setLayout(gridLayout);
		
		// Create the Text widget.
		textTopicString = new Text(group, SWT.BORDER);
		// The field is read-only; the topic only changes through the Set button's dialog, so the
		// text and currentTopicString cannot drift apart.
		textTopicString.setEditable(false);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textTopicString.setLayoutData(gridData);

		// Create the Set button
		buttonSet = new Button(group, SWT.PUSH);
		buttonSet.setText(ClientTopicDashboardString.getMessage("View.Text.Set"));
		gridData = new GridData();
		buttonSet.setLayoutData(gridData);
		buttonSet.addSelectionListener(new SelectionAdapter() {
			/**
			 * This method is called when a selection event occurs.
			 * 
			 * @param event
			 *            the selection event that occurred
			 */
			public void widgetSelected(SelectionEvent event) {
				setTopicString();
			}
		});

		// This composite takes all remaining space (FILL_BOTH) while the topic group only fills
		// horizontally, so the superclass content gets the height.
		Composite compMain = new Composite(parent, SWT.NONE);
		gridData = new GridData(GridData.FILL_BOTH);
		compMain.setLayoutData(gridData);
		
		// Let the super class create the rest of the UI
		super.createContent(t, compMain);
		
		t.out(1, "DashboardPubSubMsgView.createContent");
	}
	
	/**
	 * Sets the details of the object being monitored (Queue,Channel,Listener,etc.)
	 * 
	 * @param t					trace object.
	 * @param gssMQLightClient	the connection to the MQ Light server.
	 * @param objectDetails		the name of the object.
	 */
	public void setObjectDetails(GssTrace t, GssMQLightClient gssMQLightClient, String objectDetails) {
		
		// Set the member variable here.
		this.gssMQLightClient = gssMQLightClient;
		
		// The topic text field is created in createContent, so this must not be called before the
		// content exists.
		textTopicString.setText(objectDetails);
		// A topic set from outside always starts with the subclass default wildcard usage; only
		// the dialog can pick another.
		currentTopicString = new ClientTopicDashboardTopicString(objectDetails,
															     getDefaultWildcardUsage());
		// The history list is static, so a topic added here is offered in the dialog of every
		// publisher and subscriber view in the same session.
		addIfNotAlreadyPresent(currentTopicString);
		super.setObjectDetails(t, gssMQLightClient, objectDetails);
	}
	
	/**
	 * Informs the view that it has started so it can do clean up.
	 * 
	 * @param t trace object.
	 */
	protected void started(GssTrace t)
	{
		t.in(1, "DashboardPubSubMsgView.started");
		// While an action runs the topic cannot be changed; stop and disableControls keep the same
		// rule from the other side.
		buttonSet.setEnabled(false);
		super.started(t);
		t.out(1, "DashboardPubSubMsgView.started");
	}
	
	/**
	 * Informs the view that it has stopped so it can do clean up.
	 * 
	 * @param t trace object.
	 */
	protected void stop(GssTrace t)
	{
		t.in(1, "DashboardPubSubMsgView.stop");
		// Stop can be reached while the view is being torn down, so a disposed button is skipped
		// rather than touched.
		if (buttonSet != null && !buttonSet.isDisposed()) {
			buttonSet.setEnabled(true);
		}
		super.stop(t);
		t.out(1, "DashboardPubSubMsgView.stop");
	}
	
	/**
	 * This method should return the text for the group box containing the
	 * topic string.
	 * 
	 * @return the topic label text.
	 */
	protected abstract String getTopicLabelText();

	/**
	 * This method should return whether we support wildcard usage for the topic string.
	 * 
	 * @return whether to support wildcard usage.
	 */
	protected abstract boolean isSupportWildcardUsage();
	
	/**
	 * This method should return the default wildcard usage code to be used when a new
	 * topic string is entered.
	 * 
	 * @return the default wildcard usage.
	 */
	protected abstract int getDefaultWildcardUsage();
	
	/**
	 * This is called when the user selects a new topic string.
	 * An instance of the Select Topic String dialog is created and shown.
	 * If the user completes this successfully then the member variables are
	 * updated accordingly and a call to setObjectDetails is made.
	 */
	protected void setTopicString() {
		// The dialog receives the shared history list and the current topic; whether wildcards are
		// offered depends on the subclass.
		SetTopicStringDialog dlg = new SetTopicStringDialog(textTopicString.getShell(),
															prevTopicStrings,
															currentTopicString,
															isSupportWildcardUsage());
		// On Cancel nothing changes: the current topic, the text and the history all stay as they
		// were.
		if (dlg.open() == Window.OK) {
			currentTopicString = dlg.getTopicString();
			textTopicString.setText(currentTopicString.getTopicString());
			// Add this topic string to the list if required
			addIfNotAlreadyPresent(currentTopicString);
			// Calls the superclass directly rather than this class's setObjectDetails, so the
			// topic is not rebuilt with the default wildcard usage and the one chosen in the
			// dialog is kept.
			super.setObjectDetails(GssTrace.getDefault(), gssMQLightClient, currentTopicString.getTopicString());
		}
	}
	
	/**
	 * Adds a topic string to the list of previous topic strings if it is not already present.
	 * 
	 * If it is already present with no wildcard usage then the wildcard usage of that
	 * entry is changed to the specified wildcard usage.
	 * 
	 * @param dashTopicString	topic string to be added. 
	 */
	private void addIfNotAlreadyPresent(ClientTopicDashboardTopicString dashTopicString) {
		
		// Matching uses the topic text first. Example: history holds ("a/b", 0) and ("a/b", 2) is
		// added, so the existing entry becomes ("a/b", 2) and nothing is appended. Adding ("a/b",
		// 3) to ("a/b", 2) appends a second entry.
		boolean found = false;
		// The list is a synchronized wrapper, but iterating it is not atomic; the loop assumes it
		// runs on the UI thread only.
		Iterator<ClientTopicDashboardTopicString> iter = prevTopicStrings.iterator();
		
		// The loop stops at the first entry that matches or is upgraded, so at most one entry
		// changes per call.
		while (iter.hasNext() && !found) {
			ClientTopicDashboardTopicString dts = iter.next();
			if ( dts.getTopicString().compareTo(dashTopicString.getTopicString()) == 0) {
				// We have the same topic string, check the wildcard usage.
				if ( dts.getWildcardUsage() == dashTopicString.getWildcardUsage() ) {
					// Everything is the same, the topic string is already present
					found = true;
				} else if ( dts.getWildcardUsage() == ClientTopicDashboardTopicString.WILDCARD_USAGE_NA ) {
					// The existing entry has no wildcard usage; just change the wildcards
					dts.setWildcardUsage(dashTopicString.getWildcardUsage());
					// Changes the shared entry in place, which also changes the wildcard usage
					// seen by any other view holding that object.
					found = true;
				}
			}
		}
	
		// An entry with the same text but a different, non-zero wildcard usage does not count as
		// found, so the same topic may appear more than once.
		if (!found) {
			prevTopicStrings.add(dashTopicString);
		}
	}
	
	/**
	 * Disables the Select Topic string button.
	 * 
	 * This is called while a subscribe or publish action is active.
	 */
	protected void disableControls() {
		// Same disposal guard as in stop, since the controls can be disabled during shutdown.
		if (buttonSet != null && !buttonSet.isDisposed()) {
			buttonSet.setEnabled(false);
		}
		super.disableControls();
	}
}
