package com.melvomex.ui.controls.internal.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * Load text strings from the common ui string file.
 */
public class UiString {

    /**
     * Sometimes, i18n isn't for us.  In this case, just say so and move on with
     * life. :-)
     */
    public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015"; //$NON-NLS-1$
	
    /** Our resource bundle of strings for messages presented to the user. */
    public static GssExternalMessage messages = null;

    static {
    	// Runs once when the class is first initialised, so every static getMessage call sees
    	// messages already loaded, or left null if loading failed. Any exception from loadMessages
    	// is caught inside it, so class initialisation itself does not fail on a missing bundle.
    	loadMessages(GssTrace.getDefault());
    }
     
    /**
     * Public so the bundle can be reloaded with a different trace object after class load; each
     * call replaces the shared messages field outright, and a failed call leaves the earlier value
     * untouched because the assignment never happens. There is no synchronisation, so a reload
     * racing with getMessage on another thread may be seen by it or not.
     */
    static public void loadMessages(GssTrace oTrace) {
        // Catches Exception only, so an Error raised while building the bundle still propagates;
        // from the static initialiser that would surface as an ExceptionInInitializerError and
        // leave UiString unusable for the rest of the run.
        try {
    		
    		// The bundle name is this class's fully qualified name and the lookup uses this
    		// class's loader, so the properties file must sit beside UiString in the same package
    		// path on that loader's classpath. Renaming or moving the class changes the bundle it
    		// looks for.
    		
            // resource bundle of strings for messages presented to the user
            messages = new GssExternalMessage(oTrace, UiString.class.getName(), UiString.class.getClassLoader());
        } catch (Exception e) {
    		// Failure is reported only to trace, never thrown or shown to the user, so with
    		// tracing off a missing or broken bundle is silent until the first getMessage call.
    		// The trace call is guarded by the static isTracing flag, so formatting the error
    		// costs nothing when tracing is disabled.
    		if (GssTrace.isTracing) {
    			// The two string literals are trace identifiers rather than user text, hence the
    			// NON-NLS markers that keep them out of translation.
    			GssTraceException.format(oTrace, "UiString.loadMessages", "Error loading UiString strings", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    // 
    //		Definitions for all the UI text
    //      These are all referred to the key which must match the names
    //      on the left hand side of the equals sign in the properties file.
    // 
    /** Text for the <i>Yes</i> button. */
    public static final String BUTTON_YES_TEXT = "Button.Yes.Text"; //$NON-NLS-1$
    /** Text for the <i>No</i> button. */
    public static final String BUTTON_NO_TEXT = "Button.No.Text"; //$NON-NLS-1$
    /** Text for the <i>OK</i> button. */
    public static final String BUTTON_OK_TEXT = "Button.Ok.Text"; //$NON-NLS-1$
    /** Text for the <i>Cancel</i> button. */
    public static final String BUTTON_CANCEL_TEXT = "Button.Cancel.Text"; //$NON-NLS-1$
    /** Text for the <i>Accept</i> button. */
    public static final String BUTTON_ACCEPT_TEXT = "Button.Accept.Text"; //$NON-NLS-1$
    /** Text for the <i>Decline</i> button. */
    public static final String BUTTON_DECLINE_TEXT = "Button.Decline.Text"; //$NON-NLS-1$

    /** Text for the <b>Busy</b> dialog window title bar. */
    public static final String BUSY_DIALOG_TITLE = "Busy.Dialog.Title"; //$NON-NLS-1$
    /**
     * Text shown in the <b>Busy</b> dialog
     */
    public static final String BUSY_DIALOG_TEXT = "Busy.Dialog.Text"; //$NON-NLS-1$
    /**
     * Cancel-wait text option in the <b>Busy</b> dialog
     */
    public static final String BUSY_DIALOG_CANCEL_WAIT_TEXT = "Busy.Dialog.Cancel.Wait.Text"; //$NON-NLS-1$

    // Connect To Queue Manager Wizard Intro Page
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_DESC = "Wizard.ConnectToQmgr.Intro.Desc"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_INFO1 = "Wizard.ConnectToQmgr.Intro.Info1"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_INFO2 = "Wizard.ConnectToQmgr.Intro.Info2"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_OPTIONS = "Wizard.ConnectToQmgr.Intro.Options"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_OPTION1 = "Wizard.ConnectToQmgr.Intro.Option1"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_OPTION2 = "Wizard.ConnectToQmgr.Intro.Option2"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_OPTION3 = "Wizard.ConnectToQmgr.Intro.Option3"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard
     * intro page
     */
    public static final String WIZARD_CONNECT_TO_QM_INTRO_OPTION4 = "Wizard.ConnectToQmgr.Intro.Option4"; //$NON-NLS-1$

    /**
     * Title for the top of the page for the <i>Connect to Queue Manager</i> Wizard
     */
    public static final String WIZARD_CONNECT_TO_QM_TITLE = "Wizard.ConnectToQmgr.Title"; //$NON-NLS-1$
    /**
     * Title for the top of the page for the <i>Connect to Queue Manager</i> Wizard client app
     */
    public static final String WIZARD_CONNECT_TO_QM_CLIENT_TITLE = "Wizard.ConnectToQmgr.Client.Title"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    public static final String WIZARD_CONNECT_TO_QM_CLIENT_DESC = "Wizard.ConnectToQmgr.Client.Desc"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    public static final String WIZARD_CONNECT_TO_QM_CLIENT_PREV_QMGR = "Wizard.ConnectToQmgr.Client.Select.Prev.Qmgr"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    public static final String WIZARD_CONNECT_TO_QM_CLIENT_NEW_QMGR = "Wizard.ConnectToQmgr.Client.Select.New.Qmgr"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_QMGR_NAME = "Wizard.ConnectToQmgr.Qmgr.Name"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_CLIENT_CONN_DETAILS = "Wizard.ConnectToQmgr.Client.Conn.Details"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_CLIENT_HOST_NAME = "Wizard.ConnectToQmgr.Client.Host.Name"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_CLIENT_PORT_ADDR = "Wizard.ConnectToQmgr.Client.Port.Addr"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_CLIENT_SVRCONN_NAME = "Wizard.ConnectToQmgr.Client.Svrconn.Name"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_USERID = "Wizard.ConnectToQmgr.Userid"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the client app
     */
    static public final String WIZARD_CONNECT_TO_QM_CLIENT_ACTION_TEXT = "Wizard.ConnectToQmgr.Client.Action.Text"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the local app
     */
    static public final String WIZARD_CONNECT_TO_QM_LOCAL_TITLE = "Wizard.ConnectToQmgr.Local.Title"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the local app
     */
    static public final String WIZARD_CONNECT_TO_QM_LOCAL_DESC = "Wizard.ConnectToQmgr.Local.Desc"; //$NON-NLS-1$
    /**
     * Text shown in one window of the <i>Connect to Queue Manager</i> Wizard of the local app
     */
    static public final String WIZARD_CONNECT_TO_QM_LOCAL_ACTION_TEXT = "Wizard.ConnectToQmgr.Local.Action.Text"; //$NON-NLS-1$
    /**
     * Text shown when userid prompt is pending of the <i>Connect to Queue
     * Manager</i> Wizard
     */
    static public final String WIZARD_CONNECT_TO_QM_USERID_TITLE = "Wizard.ConnectToQmgr.Userid.Title"; //$NON-NLS-1$
    /**
     * Text shown when userid prompt is pending of the <i>Connect to Queue
     * Manager</i> Wizard
     */
    static public final String WIZARD_CONNECT_TO_QM_USERID_DESC = "Wizard.ConnectToQmgr.Userid.Desc"; //$NON-NLS-1$
    /**
     * Text shown when the list is initially displayed in first time
     * Configuration.
     */
    public static final String WIZARD_CONNECT_TO_QM_DEFAULT_CONNECTION = "Wizard.ConnectToQmgr.Default.Connection"; //$NON-NLS-1$
    /**
     * Text shown when preferred default connection detail is not available.
     */
    public static final String WIZARD_CONNECT_TO_QM_MAKE_SELECTION = "Wizard.ConnectToQmgr.Make.Selection"; //$NON-NLS-1$

    /**
     * Text shown on title bar of the last page of the Connect to MQ Light page.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_TITLE = "Wizard.ConnectToMQLight.Title"; //$NON-NLS-1$
    /**
     * Text shown on title bar of the <b>Connect to MQ Light</b> Wizard.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_PAGE_TITLE = "Wizard.ConnectToMQLight.Page.Title"; //$NON-NLS-1$
    /**
     * Text shown below title bar of the <b>Connect to MQ Light</b> Wizard.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_PAGE_DESC = "Wizard.ConnectToMQLight.Page.Desc"; //$NON-NLS-1$
    /**
     * Text shown on the entry field to enter host name.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_HOST_NAME = "Wizard.ConnectToMQLight.Host.Name"; //$NON-NLS-1$
    /**
     * Text shown on the entry field to enter port number.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_PORT_NUMBER = "Wizard.ConnectToMQLight.Port.Number"; //$NON-NLS-1$
    /**
     * Text shown on the entry field to enter userid.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_USERID = "Wizard.ConnectToMQLight.Userid"; //$NON-NLS-1$
    /**
     * Text shown on the entry field to enter password.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_PASSWORD = "Wizard.ConnectToMQLight.Password"; //$NON-NLS-1$
    /**
     * Text shown on the action button of the last page of the Connect to MQ
     * Light page.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_ACTION_TEXT = "Wizard.ConnectToMQLight.Client.Action.Text"; //$NON-NLS-1$

    /**
     * Tooltip for the Message Viewer <b>Pause</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_PAUSE = "MsgViewer.Tooltip.Pause"; //$NON-NLS-1$
    /**
     * Tooltip for the Message Viewer <b>Resume</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_RESUME = "MsgViewer.Tooltip.Resume"; //$NON-NLS-1$
    /**
     * Tooltip for the Message Viewer <b>Clear</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_CLEAR = "MsgViewer.Tooltip.Clear"; //$NON-NLS-1$
    /**
     * Tooltip for the Message Viewer <b>Export</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_EXPORT = "MsgViewer.Tooltip.Export"; //$NON-NLS-1$
    /**
     * Tooltip for the Message Viewer <b>Expand All</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_EXPANDALL = "MsgViewer.Tooltip.Expand.All"; //$NON-NLS-1$
    /**
     * Tooltip for the Message Viewer <b>Collapse All</b> command.
     */
    static public final String MSGVIEWER_TOOLTIP_COLLAPSEALL = "MsgViewer.Tooltip.Collapse.All"; //$NON-NLS-1$
    /**
     * Column title for <b>Time</b> in the Message Viewer.
     */
    static public final String MSGVIEWER_COLUMN_TITLE_TIME = "MsgViewer.Column.Title.Time"; //$NON-NLS-1$
    /**
     * Column title for <b>Message</b> in the Message Viewer.
     */
    static public final String MSGVIEWER_COLUMN_TITLE_MESSAGE = "MsgViewer.Column.Title.Message"; //$NON-NLS-1$
    /**
     * Column title for <b>Length</b> in the Message Viewer.
     */
    static public final String MSGVIEWER_COLUMN_TITLE_LENGTH = "MsgViewer.Column.Title.Length"; //$NON-NLS-1$

    /**
     * Button text for <b>Delete</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_DELETE = "Pager.Text.Delete"; //$NON-NLS-1$
    /**
     * Button text for <b>Delete All</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_DELETE_ALL = "Pager.Text.Delete.All"; //$NON-NLS-1$
    /**
     * Button text for <b>Lock</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_LOCK = "Pager.Text.Lock"; //$NON-NLS-1$
    /**
     * Button text for <b>Unlock</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_UNLOCK = "Pager.Text.Unlock"; //$NON-NLS-1$
    /**
     * Button text for <b>Select Topic</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_SELECT_TOPIC = "Pager.Text.Select.Topic"; //$NON-NLS-1$
    /**
     * Button text for <b>Options</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_OPTIONS = "Pager.Text.Options"; //$NON-NLS-1$
    /**
     * Button text for <b>Cancel</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_CANCEL = "Pager.Text.Cancel"; //$NON-NLS-1$
    /**
     * Label for <b>Scrolling Speed</b> in the Pager View.
     */
    static public final String PAGER_TEXT_SCROLL_SPEED = "Pager.Text.Scroll.Speed"; //$NON-NLS-1$
    /**
     * Label for <b>Vibrate</b> in the Pager View.
     */
    static public final String PAGER_TEXT_VIBRATE = "Pager.Text.Vibrate"; //$NON-NLS-1$
    /**
     * Button text for <b>Yes</b> response in the Pager View.
     */
    static public final String PAGER_TEXT_YES = "Pager.Text.Yes"; //$NON-NLS-1$
    /**
     * Button text for <b>No</b> response in the Pager View.
     */
    static public final String PAGER_TEXT_NO = "Pager.Text.No"; //$NON-NLS-1$
    /**
     * Button text for <b>Fast</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_FAST = "Pager.Text.Fast"; //$NON-NLS-1$
    /**
     * Button text for <b>Slow</b> command in the Pager View.
     */
    static public final String PAGER_TEXT_SLOW = "Pager.Text.Slow"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Close</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_CLOSE = "Pager.Tooltip.Close"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Pause</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_PAUSE = "Pager.Tooltip.Pause"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Play</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_PLAY = "Pager.Tooltip.Play"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Power On/Off</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_POWER = "Pager.Tooltip.Power"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Previous</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_PREVIOUS = "Pager.Tooltip.Previous"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Select Menu Item</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_MENU_SELECT = "Pager.Tooltip.Menu.Select"; //$NON-NLS-1$
    /**
     * Tooltip for <b>Next</b> command in the Pager View.
     */
    static public final String PAGER_TOOLTIP_NEXT = "Pager.Tooltip.Next"; //$NON-NLS-1$

    // Texts for Trace Dialog and Message 
    /**
     * Title text for the Trace Dialog.
     */
    static public final String DIALOG_TRACE_TITLE = "Dialog.Trace.Title"; //$NON-NLS-1$
    /**
     * Text for the Trace Dialog to select a directory.
     */
    static public final String DIALOG_TRACE_SELECT_DIRECTORY = "Dialog.Trace.Select.Directory"; //$NON-NLS-1$
    /**
     * Text for the button which opens directory selection dialog.
     */
    static public final String DIALOG_TRACE_BROWSE = "Dialog.Trace.Browse"; //$NON-NLS-1$
    /**
     * Text on the trace begin button.
     */
    static public final String DIALOG_TRACE_START_STARTUP = "Dialog.Trace.Start.Startup"; //$NON-NLS-1$
    /**
     * Message to be displayed during startup when trace is enabled.
     */
    static public final String DIALOG_TRACE_MESSAGE_STARTUP = "Dialog.Trace.Message.Startup"; //$NON-NLS-1$
    /**
     * Error message to be displayed if any error occurs during save trace
     * directory information.
     */
    static public final String DIALOG_TRACE_MESSAGE_DIRECTORY_ERROR = "Dialog.Trace.Message.Directory.Error"; //$NON-NLS-1$

    // Menu Bar
    /**
     * Menu title for the Trace command.
     */
    static public final String MENU_TEXT_TRACE = "Menu.Text.Trace"; //$NON-NLS-1$
    /**
     * Menu text for the Trace Options command.
     */
    public static final String MENU_TEXT_TRACE_OPTIONS = "Menu.Text.Trace.Options";
    /**
     * Menu text for the Start Trace command.
     */
    public static final String MENU_TEXT_TRACE_START = "Menu.Text.Trace.Start";
    /**
     * Menu text for the Stop Trace command.
     */
    public static final String MENU_TEXT_TRACE_STOP = "Menu.Text.Trace.Stop";
    /**
     * Menu title for the File command.
     */
    static public final String MENU_TEXT_FILE = "Menu.Text.File"; //$NON-NLS-1$
    /**
     * Menu title for the <i>Window</i> command.
     */
    static public final String MENU_TEXT_WINDOW = "Menu.Text.Window"; //$NON-NLS-1$
    /**
     * Menu title for <i>Show View</i> command.
     */
    static public final String MENU_TEXT_SHOW_VIEW = "Menu.Text.Show.View"; //$NON-NLS-1$
    /**
     * Menu title for <i>Navigation</i> command.
     */
    static public final String MENU_TEXT_NAVIGATION = "Menu.Text.Navigation"; //$NON-NLS-1$
    /**
     * Menu title for <i>Help</i> command.
     */
    static public final String MENU_TEXT_HELP = "Menu.Text.Help"; //$NON-NLS-1$
    /**
     * Menu title for <i>Contact Us</i> command.
     */
    static public final String MENU_TEXT_CONTACT_US = "Menu.Text.Contact.Us"; //$NON-NLS-1$

    /**
     * Message box generic title.
     */
    static public final String MESSAGE_GENERIC_TITLE = "Message.Generic.Title"; //$NON-NLS-1$
    /**
     * Message asking confirmation to clear selected messages.
     */
    static public final String MESSAGE_CONFIRM_CLEAR_SELECTED = "Message.Confirm.Clear.Selected"; //$NON-NLS-1$
    /**
     * Message asking confirmation to clear all messages.
     */
    static public final String MESSAGE_CONFIRM_CLEAR_ALL = "Message.Confirm.Clear.All"; //$NON-NLS-1$
    /**
     * Message displayed after exporting to a file.
     */
    static public final String MESSAGE_EXPORT_FILE_CREATED = "Message.Export.File.Created"; //$NON-NLS-1$

    /**
     * Title text of file selection dialog for exporting in a text file format.
     */
    static public final String DIALOG_FILE_SELECT_TEXT_FILE = "Dialog.File.Select.Text.File"; //$NON-NLS-1$

    /**
     * Preference Message Viewer tabs.
     */
    static public final String PREFERENCE_MSGVIEWER_TAB_TITLE_OPTIONS = "Preference.MsgViewer.Tab.Title.Options"; //$NON-NLS-1$
    /**
     * Preference Message Viewer tabs.
     */
    static public final String PREFERENCE_MSGVIEWER_TAB_TITLE_FONT = "Preference.MsgViewer.Tab.Title.Font"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for group containing Font options.
     */
    static public final String PREFERENCE_MSGVIEWER_GROUP_TITLE_FONT = "Preference.MsgViewer.Group.Title.Font"; //$NON-NLS-1$
    /**
     * Preference Message Viewer description for Font options.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_DESC = "Preference.MsgViewer.Font.Desc"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Font name.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_NAME = "Preference.MsgViewer.Font.Name"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Font type.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_STYLE = "Preference.MsgViewer.Font.Style"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Regular Font type.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_STYLE_REGULAR = "Preference.MsgViewer.Font.Style.Regular"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Italic Font type.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_STYLE_ITALIC = "Preference.MsgViewer.Font.Style.Italic"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Bold Font type.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_STYLE_BOLD = "Preference.MsgViewer.Font.Style.Bold"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Bold Italic Font type.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_STYLE_BOLDITALIC = "Preference.MsgViewer.Font.Style.BoldItalic"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for Font size.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_SIZE = "Preference.MsgViewer.Font.Size"; //$NON-NLS-1$
    /**
     * Preference Message Viewer button text for selecting Font.
     */
    static public final String PREFERENCE_MSGVIEWER_FONT_BUTTON = "Preference.MsgViewer.Font.Button"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for the group containing options for a number of messages to be displayed in the Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_GROUP_TITLE_MAXMSGS = "Preference.MsgViewer.Group.Title.MaxMsgs"; //$NON-NLS-1$
    /**
     * Preference Message Viewer label for number of message to be displayed in the Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_MAXMSGS = "Preference.MsgViewer.MaxMsgs"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for group containing options for selecting the format of the displayed string and byte array messages.
     */
    static public final String PREFERENCE_MSGVIEWER_GROUP_TITLE_MSGFORMAT = "Preference.MsgViewer.Group.Title.MsgFormat"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for showing a STRING message with a name
     * as a content in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_SHOW_STRING_AS = "Preference.MsgViewer.Show.String.As"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for showing a STRING message as a content
     * in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_AS_STRING = "Preference.MsgViewer.As.String"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for showing a STRING message in Bytes in
     * Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_AS_BYTES = "Preference.MsgViewer.As.Bytes"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for showing a sample STRING message as a
     * content in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_SAMPLE_STRING = "Preference.MsgViewer.Sample.String"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for showing a sample STRING message in
     * Bytes in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_SAMPLE_BYTES = "Preference.MsgViewer.Sample.Bytes"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for the group of STRING message options
     * in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_GROUP_TITLE_STRINGMSGS = "Preference.MsgViewer.Group.Title.StringMsgs"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for the group of BYTES message options
     * in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_GROUP_TITLE_BYTESMSGS = "Preference.MsgViewer.Group.Title.BytesMsgs"; //$NON-NLS-1$
    /**
     * Preference Message Viewer title for the message size limit in Message Viewer.
     */
    static public final String PREFERENCE_MSGVIEWER_SHOW_LIMIT = "Preference.MsgViewer.Show.Limit"; //$NON-NLS-1$
    
    /**
     *    Title for the license agreement dialog.
     */
    static public final String DIALOG_TITLE_LICENSE_AGREEMENT = "Dialog.Title.License.Agreement"; //$NON-NLS-1$
    
    /**
     * Get the text for the i18n key
     * 
     * @param szKey 
     *            Key of the i18n string to get.
     * @return Text for the i18n key
     */
    public static String getMessage(final String szKey) {
        // If the constructor call in loadMessages threw, messages is still null here and this line
        // throws NullPointerException; callers get no fallback text. The same holds for the other
        // two getMessage overloads.
        return messages.getMessage(szKey);
    } // getMessage

    /**
     * Go find the passed key in the string bundle and interpolate in the
     * replacement substring
     * 
     * @param szKey 
     *            Key of the i18n string to get.
     * @param szReplacement
     *            Replacement string
     * @return i18n string of the passed key
     */
    public static String getMessage(final String szKey, final String szReplacement) {
        // The key must be one of the constants above and must match a left-hand name in the
        // properties file; a single replacement string is passed straight through to the bundle
        // for interpolation into the looked-up text.
        return messages.getMessage(szKey, szReplacement);
    } // getMessage

    /**
     * Go find the passed key in the string bundle and interpolate in the
     * replacement substrings
     * 
     * @param szKey 
     *            Key of the i18n string to get.
     * @param aReplacements
     *            Replacement strings
     * @return i18n string of the passed key
     */
    public static String getMessage(final String szKey, final String[] aReplacements) {
        // Same lookup as the single-replacement form, but with an array of replacement strings
        // handed unchanged to the bundle; how many are used and in what order follows the
        // placeholders in the stored text for szKey.
        return messages.getMessage(szKey, aReplacements);
    }

} // class UiString
