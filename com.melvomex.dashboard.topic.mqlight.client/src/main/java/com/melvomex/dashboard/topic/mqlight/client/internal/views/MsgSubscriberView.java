package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import com.melvomex.dashboard.topic.mqlight.client.internal.actions.CreateSubscriberViewAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.actions.ShowHideMessagesViewAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardIcons;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardTopicString;
import com.melvomex.dashboard.topic.mqlight.client.internal.dialogs.MsgReceiverSettingsDialog;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.ITopicDashboardClientPreferenceChangeListener;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceConstantsTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceManagerTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.TopicDashboardClientPreferenceChangedEvent;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.msgs.GssSubMessages;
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
 * The MsgSubscriberView displays real time rate of messages being consumed from a topic
 * 
 */
public class MsgSubscriberView extends DashboardPubSubMsgView implements ITopicDashboardClientPreferenceChangeListener {
	public static final String   COPYRIGHT_NOTICE = "(c) Example Software Co. 2010, 2015";
	
	public static final String	 ID             = "com.melvomex.dashboard.topic.mqlight.client.msgsubscriberview";
	private GssSubMessages       gssSubMessages = null;
	private CreateSubscriberViewAction actionNewSub = null;
	/**
	 * Milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private Long				 timeToLive     = new Long(5L * 60 * 1000); // 5 minutes is the default time to live
	/**
	 * Credit, quality of service, auto confirm and share name are the defaults shown in the
	 * settings dialog until the user changes them there.
	 */
	private int   				 credit         = GssMQLightCommon.DEFAULT_CREDIT;
	private String				 shareName      = "";
	private int                  qualityOfService = GssMQLightCommon.QOS_AT_MOST_ONCE;
	private boolean				 autoConfirm    = true;
	private ShowHideMessagesViewAction actionShowHideMsgs    = null; 
	private boolean              isShowingMessages = true;
	/**
	 * The default constructor.
	 */
	public MsgSubscriberView() {
		super();
		// The view registers itself at construction so that message viewer preference changes
		// reach it through preferenceChanged.
		PreferenceManagerTopicDashboardClient.addTopicDashboardClientPreferenceChangeListener(this);		
	}
	
	/**
	 * This method creates the content of the part control
	 * @param parent The parent of this control
	 */
	public void createPartControl(final Composite parent) {

		// The null checks keep one action instance per view if the part control is created again;
		// the toolbar and menu still get fresh separators each time.
		if (actionNewSub == null) {
			actionNewSub = new CreateSubscriberViewAction(ClientTopicDashboardString.getMessage("View.Text.NewReceiverView"), this);
			actionNewSub.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.new.sub.view"));
		} 

		if(isSupportShowingMessages()){
			if (actionShowHideMsgs == null) {
				actionShowHideMsgs = new ShowHideMessagesViewAction(ClientTopicDashboardString.getMessage("View.Text.ShowHideMsgs"), this);
				actionShowHideMsgs.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.show.hide.msgs"));
				actionShowHideMsgs.setChecked(isShowingMessages);
			} 
		}
		
		// Add action to the toolbar
		IActionBars bars                   = getViewSite().getActionBars();
		IToolBarManager toolBarManagerMain = bars.getToolBarManager();
		toolBarManagerMain.add(new Separator()); 
		toolBarManagerMain.add(actionNewSub);
		if(isSupportShowingMessages()){
			toolBarManagerMain.add(new Separator()); 
			toolBarManagerMain.add(actionShowHideMsgs);
		}
		toolBarManagerMain.add(new Separator()); 
		toolBarManagerMain.update(true);
				
		// Add action to menu
		IMenuManager menuManager = bars.getMenuManager();
		menuManager.add(new Separator()); 
		menuManager.add(actionNewSub);
		
		if(isSupportShowingMessages()){
			menuManager.add(new Separator()); 
			menuManager.add(actionShowHideMsgs);
		}
		
		menuManager.add(new Separator()); 
		menuManager.update(true);
		
		super.createPartControl(parent);
		
		if(isSupportShowingMessages()){
			// The stored preference, not the field's default of true, decides the starting state;
			// the toggle action was already checked from the field above, so it is set before the
			// preference is read.
			this.isShowingMessages = this.isInitiallyShowMsgViewer();
			if(this.isShowingMessages){
				this.showMessages();
			} else {
				this.hideMessages();
			}
		}

	}

	/**
	 * Get the current rate of message consumption.
	 */
	protected int getCurrentMessageRate() {
		int rate = 0;
		if (gssSubMessages != null) {
			rate = gssSubMessages.getCurrentMessageRate();
		}
		return rate;
	}

	/**
	 * Get the label text that is displayed on the dashboard view's rate meter.
	 * Each type of view will define this text.
	 */
	protected String getGraphLabelText() {
		return ClientTopicDashboardString.getMessage("Dialog.Text.RateOfConsuming");
	}

	/**
	 * Get the text that is displayed on the dashboard view's messages limit checkbox.
	 * Each type of view will define this text (or none, if no checkbox is desired).
	 */
	protected String getLimitMessagesLabelText() {
		// No limit checkbox is to be displayed
		return null;
	}

	/**
	 * 
	 * Get the text that is displayed on the dashboard view's minimum interval label.
	 * Each type of view will define this text (or none, if no minimum interval field is desired).
	 */
	protected String getMinimumIntervalLabelText() {
		// no minimum interval field is to be displayed
		return null;
	}

	/**
	 *   This method is called when the dashboard view is activated. 
	 * @param t            The GssTrace object used to record messages
	 * @param client       The GssMQLightClient through which the topic is to be accessed
	 * @param topicName    The name of the topic to be viewed
	 * @return true if the topic was successfully set
	 */
	protected boolean setTopic(final GssTrace t, final GssMQLightClient gssMQLightClient, final String topicName) {
		final String METHOD_NAME = "MsgSubscriberView.setTopic";
		t.in(1, METHOD_NAME);
		boolean ok = true;

		if(GssTrace.isTracing){
			// getDisplayName is called on the client only when tracing is on.
			t.info(1, METHOD_NAME, 300, "client="  + gssMQLightClient.getDisplayName());			
			t.info(1, METHOD_NAME, 300, "topic="  + topicName);			
		}
		// This view does no topic check here, so it always returns true after clearing any shown
		// error.
		hideViewError();

		t.out( 1, METHOD_NAME);
		return ok;
	}

	/**
	 *   Indicates whether the view shows a settings button.
	 */
	protected boolean showSettingsButton() {
		return true;
	}
	
	/**
	 *  Show the receiver's settings dialog.
	 *  The dialog contains controls for defining the time to live, quality of service,
	 *  auto confirm, credit and share name that are used by the receiver.
	 */
	protected void showSettingsDialog(){
		GssTrace t = GssTrace.getDefault();
		t.in( 1, "MsgSubscriberView.showSettingsDialog");
		
		MsgReceiverSettingsDialog dlg = new MsgReceiverSettingsDialog(shell);
		dlg.setTimeToLive(timeToLive); 
		dlg.setQualityOfService(qualityOfService);
		dlg.setAutoConfirm(autoConfirm);
		dlg.setCredit(credit);
		dlg.setShareName(shareName);
		
		if(GssTrace.isTracing){
			t.info(1, "MsgSubscriberView.showSettingsDialog", 300, "ttl="  + timeToLive);
			t.info(1, "MsgSubscriberView.showSettingsDialog", 300, "credit=" + credit);
			t.info(1, "MsgSubscriberView.showSettingsDialog", 300, "qualityOfService="+qualityOfService);
			t.info(1, "MsgSubscriberView.showSettingsDialog", 300, "autoConfirm="+autoConfirm);
			t.info(1, "MsgSubscriberView.showSettingsDialog", 300, "shareName="+shareName);
		}
		if (dlg.open() == Window.OK) {
			// The fields change only when the dialog returns OK; a cancelled dialog keeps every
			// previous setting.
			timeToLive = dlg.getTimeToLive();
 			this.qualityOfService = dlg.getQualityOfService();
 			this.autoConfirm = dlg.isAutoConfirm();
			this.credit = dlg.getCredit();	
			this.shareName = dlg.getShareName();
		}
		t.out( 1, "MsgSubscriberView.showSettingsDialog");
	}

	/**
	 * Start the message subscriber with the current settings
	 */
	protected void startAction(final GssTrace t) {
		final String METHOD_NAME = "MsgSubscriberView.startAction";		
		t.in(1, METHOD_NAME);
		
		// An existing subscriber is reused, and the current settings are pushed to it each time
		// before start, so changes made in the settings dialog apply on the next start.
		if (gssSubMessages == null) {
			gssSubMessages = new GssSubMessages(t, gssMQLightClient, getObjectName());
		} 
		
		// Pass the current settings prior to making the subscription
		gssSubMessages.setQualityOfService(qualityOfService);
		gssSubMessages.setTimeToLive(timeToLive);
		gssSubMessages.setShareName(shareName);
		gssSubMessages.setCredit(credit);
		gssSubMessages.setAutoConfirm(autoConfirm);
		// Integer.MAX_VALUE is passed as the limit, so the receiver does not stop after a fixed
		// count; only stopAction ends it.
		gssSubMessages.start(t, this, MsgSubscriberView.ID, Integer.MAX_VALUE);
		t.out( 1, METHOD_NAME);
	}
	

	
	
	/**
	 * Stop the message subscriber
	 */
	protected void stopAction(final GssTrace t) {
		final String METHOD_NAME = "MsgSubscriberView.stopAction";
		t.in(1, METHOD_NAME);

		if (gssSubMessages != null) {
			gssSubMessages.stop(t);
			// Clearing the reference makes the next start build a new subscriber and makes a
			// repeated stop, for example from closing, do nothing.
			gssSubMessages = null;
		} 

		t.out( 1, METHOD_NAME);
	}

	
	/**
	 * This method returns the label text that identifies the topic in the dashboard.
	 *
	 * Each type of view can define a different label.
	 */
	protected String getTopicLabelText() {
		return ClientTopicDashboardString.getMessage("View.Text.Receiving.From");
	}

	/**
	 * Answers whether this view supports wildcard usage. 
	 * @return True if the dashboard view supports wildcard usage
	 */
	protected boolean isSupportWildcardUsage() {
		// Since wildcards are not supported, the default wildcard usage below is never applied.
		return false; // receivers cannot use wildcards
	}

	
	/**
	 * Get the default wildcard usage.
	 * Applicable only if isSupportWildcardUsage returns true
	 */
	protected int getDefaultWildcardUsage() {
		return ClientTopicDashboardTopicString.WILDCARD_USAGE_TOPIC_LEVEL;
	}
	
	/**
	 * Get the ids of any additional dashboard view buttons
	 * @return an array of ids, or null if there are none
	 */
	protected int[] getAdditionalButtonIds() {
		// Returning null means the view shows no additional buttons, so the text and selection
		// methods below are never reached.
		return null;
	}
	/**
	 * Get the text for a particular button id.
	 * @param id The button id
	 * @return The text to be displayed for the button
	 */
	protected String getAdditionalButtonText(int id) {
		return null;
	}
	
	/**
	 * This method is invoked when an additional button is pressed.
	 * @param id The id of the button that was pressed.
	 */
	protected void additionalButtonSelected(int id) {
		// nothing to do, since there are no additional buttons
	}


	/**
	 * Stop the subscriber when the view is closing.
	 */
	public void closing(final GssTrace t) {
		final String METHOD_NAME = "MsgSubscriberView.closing";
		t.in(1, METHOD_NAME);
		// Closing reuses stopAction, so a view closed while receiving stops its subscriber and
		// drops the reference.
		this.stopAction(t);
		PreferenceManagerTopicDashboardClient.removeTopicDashboardClientPreferenceChangeListener(this);
		t.out( 1, METHOD_NAME);
	}

	/**
	 * Determines whether it is OK to continue processing at this point
	 * 
	 * @param t        The GssTrace object used to record messages
	 * @return True if the processing is to continue
	 */
	protected boolean promptToContinue(final GssTrace t) {
		return true;
	}
	
	public String getHelpId(){
		 return "com.melvomex.dashboard.topic.mqlight.client.View_MsgReceiver";
	}
	
	public boolean isSupportShowingMessages() {
		return true;
	}


	public void toggleShowHideMessages(GssTrace t){
		if(this.isSupportShowingMessages()){
			// The flag is flipped only after the viewer has been shown or hidden, and messages are
			// added only while it is true.
			if(this.isShowingMessages){
				hideMessages();
				this.isShowingMessages = false;
			}else{
				showMessages();
				this.isShowingMessages = true;
			}
		}
	}
	
	public void messageSent(GssTrace t, String date, String applicationData, int length) {
		//No message sent event expected from a MsgSubscriberView!
	}
	
	public void messageSent(GssTrace t, String date, ByteBuffer applicationData, int length) {
		//No message sent event expected from a MsgSubscriberView!
		
	}

	public void messageReceived(GssTrace t, String date, String applicationData, int length) {
		//Message received
		if(this.isSupportShowingMessages() && this.isShowingMessages){
			this.addMessage(t, date, applicationData, length);
		}
	}

	public void messageReceived(GssTrace t, String date, ByteBuffer applicationData, int length) {
		//Message received
		if(this.isSupportShowingMessages() && this.isShowingMessages){
			this.addMessage(t, date, applicationData, length);
		}

	}

	public void preferenceChanged(TopicDashboardClientPreferenceChangedEvent e) {
		//A preference has changed, react if it is a change for this viewer type.
		final String PREFERENCE_PREFIX = "com.melvomex.dashboard.topic.client.preference.";
		// Only the exact message viewer preference type is handled; compareTo(...) == 0 means an
		// exact string match, so other preference types are ignored.
		if(e.getPreferenceType().compareTo(PREFERENCE_PREFIX+"msgviewer.")==0){
			this.setCurrentPreferencesIntoMsgViewer();
		}
	}

	public void setCurrentPreferencesIntoMsgViewer() {
		//Obtain the newly set preferences and adapt our viewer's appearance and function accordingly.
		final String PREFERENCE_PREFIX = "com.melvomex.dashboard.topic.client.preference.";
		IPreferenceStore prefStore = PreferenceManagerTopicDashboardClient.getPreferenceStore();
		// These four keys are read from the client preference store and applied together, so the
		// limit and the font always change at once.
		int maxMsgLimit = prefStore.getInt(PREFERENCE_PREFIX+"msgviewer.max.msgs");
		String fontName = prefStore.getString(PREFERENCE_PREFIX+"msgviewer.font.name");
		int fontStyle   = prefStore.getInt(PREFERENCE_PREFIX+"msgviewer.font.style");
		int fontSize    = prefStore.getInt(PREFERENCE_PREFIX+"msgviewer.font.size");
		
		this.msgViewer.setMaxMessages(maxMsgLimit);
		this.msgViewer.setFont(fontName, fontStyle, fontSize);
	}
	
	public int getInitialMeterMode(){
		int meterMode = VIEW_MODE_GRAPH;

		//Obtain the initial meter mode to be set from the preferences.
		final String PREFERENCE_PREFIX = "com.melvomex.dashboard.topic.client.preference.";
		// This reads from the activator's store, while setCurrentPreferencesIntoMsgViewer reads
		// from the preference manager's store.
		IPreferenceStore prefStore = ClientTopicDashboardActivator.getPrefStore();
		int value = prefStore.getInt(PREFERENCE_PREFIX+"presentation.initial.meter.mode.receiver");
		// Map the preference value onto the view's meter mode
		if(value==PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_DIAL){
			meterMode = VIEW_MODE_DIAL;
		}else if(value==PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_METER){
			meterMode = VIEW_MODE_METER;
		}else if(value==PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_FIGURES){
			meterMode = VIEW_MODE_FIGURES;
		}
		return meterMode;
	}

	/** 
	 * Obtain the initial user preference setting for whether to show the message viewer.
	 */
	private boolean isInitiallyShowMsgViewer() {
		final String PREFERENCE_PREFIX = "com.melvomex.dashboard.topic.client.preference.";
		IPreferenceStore prefStore = ClientTopicDashboardActivator.getPrefStore();
		return prefStore.getBoolean(PREFERENCE_PREFIX+"presentation.show.msgviewer.receiver");
	}

	public void msgViewerVisibilityChanged(boolean isVisible) {
		//Keep the Show/Hide button state consistent with the viewer's visibility.
		this.actionShowHideMsgs.setChecked(isVisible);
	}

}
