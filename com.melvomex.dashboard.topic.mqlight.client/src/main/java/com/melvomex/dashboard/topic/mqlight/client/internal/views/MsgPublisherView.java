package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import com.melvomex.dashboard.topic.mqlight.client.internal.actions.ShowHideMessagesViewAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardIcons;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardTopicString;
import com.melvomex.dashboard.topic.mqlight.client.internal.dialogs.MsgSenderSettingsDialog;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.ITopicDashboardClientPreferenceChangeListener;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceConstantsTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceManagerTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.TopicDashboardClientPreferenceChangedEvent;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.msgs.GssPubMessages;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.nio.ByteBuffer;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

/**
 * This class is the "Message Publisher" view.
 * 
 * 
 */
public class MsgPublisherView extends DashboardPubSubMsgView implements
		ITopicDashboardClientPreferenceChangeListener {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	/**
	 * This ID is also passed to GssPubMessages.start to identify the sending view.
	 */
	public final static String ID = "com.melvomex.dashboard.topic.mqlight.client.msgpublisherview"; //$NON-NLS-1$

	// Object for sending the messages
	private GssPubMessages gssPubMessages = null;

	// Time to live for messages in milliseconds
	private Long timeToLive = new Long(5 * 60 * 1000);

	// Quality of service for sending messages
	private int qualityOfService = GssMQLightCommon.QOS_AT_MOST_ONCE;

	// The maximum number of messages to send if limiting has been selected.
	private int maxMsgs = 100;

	// Delay in milliseconds between sending of messages
	private int delay = GssMQLightCommon.DEFAULT_SEND_DELAY;

	// Flag to indicate that we should limit the number of messages being sent
	private boolean limitMsgsSent = false;

	// The action to show/hide messages in the viewer
	private ShowHideMessagesViewAction actionShowHideMsgs = null;
		
	// Flag to indicate if we are currently showing the messages
	private boolean isShowingMessages = true;

	// The size of message to send
	private int msgSize = MsgSenderSettingsDialog.DEFAULT_MSG_SIZE;

	/**
	 * Constructor.
	 */
	public MsgPublisherView() {
		// The view registers itself as a preference listener when it is constructed and removes
		// itself in closing.
		PreferenceManagerTopicDashboardClient
				.addTopicDashboardClientPreferenceChangeListener(this);
	}

	/**
	 * This method is called when a new part is to be created and will create
	 * the UI for the part.
	 * 
	 * This is overridden here as we may support showing the messages for which
	 * we need to add the action for showing the messages. If we are showing the
	 * messages then we may not show them initially either so we need to hide
	 * them again.
	 * 
	 * @param parent
	 *            the parent composite.
	 */
	public void createPartControl(Composite parent) {

		// The action is built only once, and is checked to match isShowingMessages before the
		// preference is read.
		if (isSupportShowingMessages() && actionShowHideMsgs == null) {
			// Action to Show/Hide messages
			actionShowHideMsgs = new ShowHideMessagesViewAction(
					ClientTopicDashboardString
							.getMessage("View.Text.ShowHideMsgs"), this); //$NON-NLS-1$
			actionShowHideMsgs
					.setImageDescriptor(ClientTopicDashboardIcons
							.getImageDescriptor("com.melvomex.dashboard.icon.show.hide.msgs")); //$NON-NLS-1$
			actionShowHideMsgs.setChecked(isShowingMessages);
		}

		// These items are added before super.createPartControl, so the show/hide action comes
		// ahead of the view-mode actions in the tool bar and menu.
		if (isSupportShowingMessages()) {

			// Add the action to show/hide message to the tool bar and menu
			IActionBars bars = getViewSite().getActionBars();
			IToolBarManager manager = bars.getToolBarManager();
			
			manager.add(actionShowHideMsgs);
			manager.add(new Separator());
			manager.update(true);

			IMenuManager menuManager = bars.getMenuManager();
			
			menuManager.add(actionShowHideMsgs);
			menuManager.add(new Separator());
			menuManager.update(true);
		}

		// The message viewer exists only after the superclass builds the UI, so the initial show
		// or hide has to come after this call.
		super.createPartControl(parent);

		if (isSupportShowingMessages()) {
			// Hide the messages if not required when we start up
			isShowingMessages = isInitiallyShowMsgViewer();
			if (isShowingMessages) {
				showMessages();
			} else {
				hideMessages();
			}
		}
	}

	/**
	 * Returns the current message publish rate.
	 * 
	 * @return the message publish rate.
	 */
	protected int getCurrentMessageRate() {
		// Gives 0 when no topic has been set yet, so rate displays still work before setTopic.
		int rate = 0;

		if (gssPubMessages != null) {
			rate = gssPubMessages.getCurrentMessageRate();
		}

		return rate;
	}

	/**
	 * Returns the label to be used for the graphic interpretation of current
	 * rates.
	 * 
	 * @return the label for the graphic interpretation.
	 */
	protected String getGraphLabelText() {
		return ClientTopicDashboardString
				.getMessage("Dialog.Text.RateOfPublishing");
	}

	/**
	 * Returns the label to be used for limiting the number of messages being
	 * sent.
	 * 
	 * @return the label for limiting the number of messages.
	 */
	protected String getLimitMessagesLabelText() {
		// Not used in a publisher
		return null;
	}

	/**
	 * Returns the label to be used for setting the minimum interval between
	 * messages.
	 * 
	 * @return the label for setting minimum interval between messages.
	 */
	protected String getMinimumIntervalLabelText() {
		// Not used in a publisher
		return null;
	}

	/**
	 * This is the method called by the super class to actually set the topic
	 * the view is to be pointed to.
	 * 
	 * @param t
	 *            trace object.
	 * @param gssMQLightClient
	 *            the connection to MQ Light.
	 * @param topicString
	 *            the name of the topic used by the application.
	 * @return whether the topic was set; always true for a publisher.
	 */
	protected boolean setTopic(GssTrace t, GssMQLightClient gssMQLightClient,
			String topicString) {

		// Each topic change replaces the sender, so settings reach the new sender only when
		// startAction runs.
		t.in(1, "MsgPublisherView.setTopic");

		// We need to stop any current action and dispose of the sender
		if (gssPubMessages != null) {
			// The previous sender is stopped before it is dropped, so a running publish does not
			// carry on against the old topic.
			gssPubMessages.stop(t);
			gssPubMessages = null;
		}

		// Create the message sender for the topic
		gssPubMessages = new GssPubMessages(t, gssMQLightClient, topicString);

		// Always clear the error in case we have had one before
		hideViewError();

		t.out(1, "MsgPublisherView.setTopic");
		// Publishers have no failure path here; the superclass can treat the topic as set.
		return true;
	}

	/**
	 * This method is used to determine whether we should show a button to
	 * display the settings dialog.
	 * 
	 * @return whether settings can be displayed.
	 */
	protected boolean showSettingsButton() {
		// Always show a settings dialog in a message sender
		return true;
	}

	/**
	 * Shows the settings dialog.
	 */
	protected void showSettingsDialog() {

		// The values shown only apply to the next startAction; a send already running keeps its
		// old settings.
		GssTrace t = GssTrace.getDefault();
		t.in(1, "MsgPublisherView.showSettingsDialog");

		// Show the settings dialog and only save the values if the user selects
		// OK on the dialog.
		MsgSenderSettingsDialog dlg = new MsgSenderSettingsDialog(shell);
		dlg.setTimeToLive(timeToLive);
		dlg.setDelay(delay);
		dlg.setMaxMsgs(maxMsgs);
		dlg.setQualityOfService(qualityOfService);
		dlg.setLimitMsgsSent(limitMsgsSent);
		dlg.setMessageSize(msgSize);

		if (GssTrace.isTracing) {
			t.info(1, "MsgPublisherView.showSettingsDialog", 300, "ttl="
					+ timeToLive);
			t.info(1, "MsgPublisherView.showSettingsDialog", 300,
					"qualityOfService=" + qualityOfService);
			t.info(1, "MsgPublisherView.showSettingsDialog", 300, "delay="
					+ delay);
			t.info(1, "MsgPublisherView.showSettingsDialog", 300, "maxMsgs="
					+ maxMsgs);
			t.info(1, "MsgPublisherView.showSettingsDialog", 300,
					"limitMsgsSent=" + limitMsgsSent);
			t.info(1, "MsgPublisherView.showSettingsDialog", 300, "msgSize="
					+ msgSize);
		}
		// Fields are copied back only on OK, so Cancel leaves all six settings unchanged.
		if (dlg.open() == Window.OK) {
			timeToLive = dlg.getTimeToLive();
			delay = dlg.getDelay();
			maxMsgs = dlg.getMaxMsgs();
			qualityOfService = dlg.getQualityOfService();
			limitMsgsSent = dlg.isLimitMsgsSent();
			msgSize = dlg.getMessageSize();
		}

		t.out(1, "MsgPublisherView.showSettingsDialog");
	}

	/**
	 * This method is called to start an action to publish messages to the
	 * topic.
	 * 
	 * @param t
	 *            trace object.
	 */
	protected void startAction(GssTrace t) {
		t.in(1, "MsgPublisherView.startAction");

		// With no sender, because no topic has been set, starting does nothing.
		if (gssPubMessages != null) {
			gssPubMessages.setMessageDelay(delay);
			gssPubMessages.setQualityOfService(qualityOfService);
			gssPubMessages.setTimeToLive(timeToLive);
			gssPubMessages.setMessageSize(msgSize);
			// When sending is not limited, Integer.MAX_VALUE serves as the count, so the publish
			// runs until it is stopped.
			if (limitMsgsSent) {
				gssPubMessages.start(t, this, ID, maxMsgs);
			} else {
				gssPubMessages.start(t, this, ID, Integer.MAX_VALUE);
			}
		}

		t.out(1, "MsgPublisherView.startAction");
	}

	/**
	 * This method is called to stop an action publishing messages to the
	 * topic.
	 * 
	 * @param t
	 *            trace object.
	 */
	protected void stopAction(GssTrace t) {
		t.in(1, "MsgPublisherView.stopAction");

		if (gssPubMessages != null) {
			gssPubMessages.stop(t);
		}

		t.out(1, "MsgPublisherView.stopAction");
	}

	/**
	 * This method returns the text for the label of the group box containing
	 * the topic string being published.
	 * 
	 * @return the text for the label of group box for the topic string being
	 *         published.
	 */
	protected String getTopicLabelText() {
		return ClientTopicDashboardString.getMessage("View.Text.Sending.To");
	}

	/**
	 * This method is called to determine whether we support wildcard usage in
	 * the topic string to be published.
	 * 
	 * Obviously we do not in this case as we are publishing not subscribing.
	 * 
	 * @return false, as wildcard usage is not supported.
	 */
	protected boolean isSupportWildcardUsage() {
		// The dialog never offers wildcards, and getDefaultWildcardUsage returns 0 to match.
		return false;
	}

	/**
	 * This method returns the default wildcard usage code to be used when a new
	 * topic string is entered.
	 * 
	 * @return the default wildcard usage (no wildcards).
	 */
	protected int getDefaultWildcardUsage() {
		return ClientTopicDashboardTopicString.WILDCARD_USAGE_NA;
	}

	/**
	 * This method is called to get the button IDs for additional buttons to be
	 * added to the display.
	 * 
	 * @return the Ids of any additional buttons to be created.
	 */
	protected int[] getAdditionalButtonIds() {
		// There are no additional buttons required in this view
		return null;
	}

	/**
	 * Returns an additional button text for the given ID.
	 * 
	 * @param buttonId
	 *            the id of the button requested,
	 * 
	 * @return the label for the button.
	 */
	protected String getAdditionalButtonText(int buttonId) {
		// There are no additional buttons required in this view
		return null;
	}

	/**
	 * This method is called when the user has selected a button that is not one
	 * of the standard buttons. This should perform the required action for the
	 * button pressed. The default action is to do nothing.
	 * 
	 * @param id
	 *            the id of the button added.
	 */
	protected void additionalButtonSelected(int id) {
		// There are no additional buttons required in this view
	}

	/**
	 * This is called before the view closes so that it can do the appropriate
	 * cleanup.
	 * 
	 * This method overrides the default behavior of the super class.
	 * 
	 * @param t
	 *            trace object.
	 */
	public void closing(GssTrace t) {
		t.in(1, "MsgPublisherView.closing");
		// Stops any running publish while the view closes. The sender object itself is kept.
		stopAction(t);
		PreferenceManagerTopicDashboardClient
				.removeTopicDashboardClientPreferenceChangeListener(this);
		t.out(1, "MsgPublisherView.closing");
	}

	/**
	 * This follows the template pattern approach.
	 * 
	 * This allows the user to be prompted to let the dashboard action continue
	 * to run. A dashboard action would typically be a Subscriber or a
	 * Publisher that is running.
	 * 
	 * Message senders simply return true.
	 * 
	 * @param t
	 *            trace object.
	 * 
	 * @return whether to continue. true if yes, false if no.
	 */
	protected boolean promptToContinue(GssTrace t) {
		// Message senders always continue
		return true;
	}

	/**
	 * This method should return the ID to be used for the help system.
	 * 
	 * @return the ID to be used for this view in the help system.
	 */
	public String getHelpId() {
		return "com.melvomex.dashboard.topic.mqlight.client.View_MsgSender"; //$NON-NLS-1$
	}

	/**
	 * Determines if the message viewer is supported by this view.
	 * 
	 * @return true if messages are supported by this view, otherwise false.
	 */
	public boolean isSupportShowingMessages() {
		// We do support showing messages
		return true;
	}

	/**
	 * This toggles showing and hiding the messages in the Message viewer, if
	 * one is present in this view.
	 * 
	 * @param t
	 *            trace object.
	 */
	public void toggleShowHideMessages(GssTrace t) {
		// The flag is flipped after the viewer changes, so it always records the state actually
		// applied.
		if (isSupportShowingMessages()) {
			if (isShowingMessages) {
				// We are currently showing the messages so hide them.
				hideMessages();
				isShowingMessages = false;
			} else {
				// We are currently not showing messages so now show them.
				showMessages();
				isShowingMessages = true;
			}
		}
	}

	/**
	 * This method is called when a message is sent by the publisher. It adds
	 * the message to the message viewer if messages are being shown.
	 * 
	 * @param t
	 *            trace object.
	 * @param date
	 *            the date the message was published.
	 * @param msg
	 *            the message sent.
	 * @param len
	 *            the length of the message.
	 */
	public void messageSent(GssTrace t, String date, String msg,
			int len) {
		// When messages are hidden, sent messages are dropped rather than buffered, so showing the
		// viewer again does not bring back earlier ones.
		if (isSupportShowingMessages() && isShowingMessages) {
			addMessage(t, date, msg, len);
		}
	}

	/**
	 * This method is called when a message is sent by the publisher. It adds
	 * the message to the message viewer if messages are being shown.
	 * 
	 * @param t
	 *            trace object.
	 * @param date
	 *            the date the message was published.
	 * @param byteData
	 *            the message sent.
	 * @param len
	 *            the length of the message.
	 */
	public void messageSent(GssTrace t, String date, ByteBuffer byteData,
			int len) {
		if (isSupportShowingMessages() && isShowingMessages) {
			addMessage(t, date, byteData, len);
		}
	}

	/**
	 * This method is called when a message is received by the publisher.
	 * However, this is not used in a publisher.
	 * 
	 * @param t
	 *            trace object.
	 * @param date
	 *            the date the message was received.
	 * @param msg
	 *            the message received.
	 * @param len
	 *            the length of the message.
	 */
	public void messageReceived(GssTrace t, String date, String msg,
			int len) {
		// Messages are never received in a message publisher view.
	}

	/**
	 * This method is called when a message is received by the publisher.
	 * However, this is not used in a publisher.
	 * 
	 * @param t
	 *            trace object.
	 * @param date
	 *            the date the message was received.
	 * @param byteData
	 *            the message received.
	 * @param len
	 *            the length of the message.
	 */
	public void messageReceived(GssTrace t, String date,
			ByteBuffer byteData, int len) {
		// Messages are never received in a message publisher view.
	}

	/**
	 * This method is called when a client topic dashboard preference has
	 * changed.
	 * 
	 * @param event
	 *            the event notifying the change.
	 */
	public void preferenceChanged(TopicDashboardClientPreferenceChangedEvent event) {

		// Only an exact match with the msgviewer group event type is handled; every other
		// preference change is ignored.
		String PREFERENCE = "com.melvomex.dashboard.topic.client.preference."; //$NON-NLS-1$

		if (event.getPreferenceType().compareTo(PREFERENCE + "msgviewer.") == 0) { //$NON-NLS-1$
			setCurrentPreferencesIntoMsgViewer();
		}
	}

	/**
	 * This method sets the current preference values into the message viewer.
	 */
	public void setCurrentPreferencesIntoMsgViewer() {

		String PREFERENCE = "com.melvomex.dashboard.topic.client.preference."; //$NON-NLS-1$

		IPreferenceStore prefStore = PreferenceManagerTopicDashboardClient
				.getPreferenceStore();

		// maxMsgs is a local here; it shadows the field that limits publishing and does not change
		// it.
		int maxMsgs = prefStore.getInt(PREFERENCE + "msgviewer.max.msgs"); //$NON-NLS-1$
		String fontName = prefStore.getString(PREFERENCE
				+ "msgviewer.font.name"); //$NON-NLS-1$
		int fontStyle = prefStore.getInt(PREFERENCE + "msgviewer.font.style"); //$NON-NLS-1$
		int fontSize = prefStore.getInt(PREFERENCE + "msgviewer.font.size"); //$NON-NLS-1$

		// Assumes the message viewer has been created by the superclass before any preference
		// event arrives.
		msgViewer.setMaxMessages(maxMsgs);
		msgViewer.setFont(fontName, fontStyle, fontSize);
	}

	/**
	 * This method should return the initial mode to be used when the view is
	 * first created.
	 * 
	 * @return the initial view mode (VIEW_MODE_GRAPH, VIEW_MODE_DIAL,
	 *         VIEW_MODE_METER or VIEW_MODE_FIGURES)
	 */
	public int getInitialMeterMode() {
		// Any stored value other than 2, 3 or 4, including an unset 0, gives the graph mode. The
		// stored values do not equal the VIEW_MODE codes, which are 1, 2 and 3 for these modes.
		int initialMode = VIEW_MODE_GRAPH;

		String PREFERENCE = "com.melvomex.dashboard.topic.client.preference.presentation.initial.meter.mode.sender"; //$NON-NLS-1$
		IPreferenceStore prefStore = ClientTopicDashboardActivator
				.getPrefStore();

		// Preference values 2, 3 and 4 select dial, meter and figures modes
		int init = prefStore.getInt(PREFERENCE);
		if (init == PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_DIAL) {
			initialMode = VIEW_MODE_DIAL;
		} else if (init == PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_METER) {
			initialMode = VIEW_MODE_METER;
		} else if (init == PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_FIGURES) {
			initialMode = VIEW_MODE_FIGURES;
		}

		return initialMode;
	}

	/**
	 * This method should return the initial visibility of the message viewer.
	 * 
	 * @return true if the message viewer is to be visible, otherwise false.
	 */
	private boolean isInitiallyShowMsgViewer() {
		String PREFERENCE = "com.melvomex.dashboard.topic.client.preference.presentation.show.msgviewer.sender"; //$NON-NLS-1$
		IPreferenceStore prefStore = ClientTopicDashboardActivator
				.getPrefStore();
		return prefStore.getBoolean(PREFERENCE);
	}

	/**
	 * This is called to inform the view of the current mode of the message
	 * viewer.
	 * 
	 * @param isVisible
	 *            whether the message viewer is now visible or not.
	 */
	public void msgViewerVisibilityChanged(boolean isVisible) {
		// Keeps the tool bar and menu check mark in step when the viewer's visibility changes
		// elsewhere. This needs createPartControl to have made the action.
		actionShowHideMsgs.setChecked(isVisible);
	}
}
