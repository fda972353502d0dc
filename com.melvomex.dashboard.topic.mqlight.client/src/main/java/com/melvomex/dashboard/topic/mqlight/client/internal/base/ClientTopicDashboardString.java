package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * All strings used by GUI components in this plug-in. These are stored in the <b>ClientTopicDashboardString.properties</b>
 * file.
 */
public class ClientTopicDashboardString {

    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$

    /** Language sensitive messages. */
    public static GssExternalMessage messages = null;
    
    /*
     * IDs for strings in the ClientTopicDashboardString.properties file
     */
    public static final String TEXT_YES =                       "Text.Yes"; //$NON-NLS-1$
    public static final String TEXT_NO =                        "Text.No"; //$NON-NLS-1$
    
    /**
     * Each constant is a key into the properties file, not display text; renaming a value needs
     * the matching properties entry renamed too.
     */
    public static final String WIZARD_CONNECT_TO_MQLIGHT_TITLE = "Wizard.ConnectToMQLight.Title"; //$NON-NLS-1$

    public static final String WINDOW_TITLE_SHORT =             "Window.Title.Short"; //$NON-NLS-1$
    public static final String WINDOW_TITLE_LONG =              "Window.Title.Long"; //$NON-NLS-1$
    
    public static final String MENU_TEXT_CONNECTTOMQLIGHT =     "Menu.Text.ConnectToMQLight"; //$NON-NLS-1$
    public static final String MENU_TEXT_SELECTTOPIC =          "Menu.Text.SelectTopic"; //$NON-NLS-1$
    public static final String MENU_ABOUT_TOPIC_TEXT =          "Menu.About.Topic.Text"; //$NON-NLS-1$

    public static final String DIALOG_TITLE_RECEIVER_SETTINGS = "Dialog.Title.ReceiverSettings"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_CREDIT =             "Dialog.Text.Credit"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_TTL =                "Dialog.Text.TimeToLive"; //$NON-NLS-1$    
    public static final String DIALOG_TEXT_SHARE_NAME =         "Dialog.Text.ShareName"; //$NON-NLS-1$    
    public static final String DIALOG_TEXT_AUTO_CONFIRM =       "Dialog.Text.AutoConfirm"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_QOS =                "Dialog.Text.QOS"; //$NON-NLS-1$
    public static final String DIALOG_GROUP_TITLE_QOS   =       "Dialog.Group.Title.QOS"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_QOS_AT_LEAST_ONCE =  "Dialog.Text.QOS.At.Least.Once"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_QOS_AT_MOST_ONCE =   "Dialog.Text.QOS.At.Most.Once"; //$NON-NLS-1$
    
    public static final String DLG_TEXT_MSGSIZE =               "Dialog.Text.MsgSize"; //$NON-NLS-1$

    public static final String DIALOG_TITLE_SENDER_SETTINGS =   "Dialog.Title.SenderSettings"; //$NON-NLS-1$
    public static final String VIEW_TEXT_SENDING_TO =           "View.Text.Sending.To"; //$NON-NLS-1$
    public static final String VIEW_TEXT_RECEIVING_FROM =       "View.Text.Receiving.From"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_MIN_INTERVAL_SENT =  "Dialog.Text.MinIntervalSent"; //$NON-NLS-1$
    public static final String DIALOG_TEXT_LIMIT_MSGS_SENT =    "Dialog.Text.LimitMsgsSent"; //$NON-NLS-1$

    public static final String VIEW_TEXT_NEW_RECEIVER_VIEW =   "View.Text.NewReceiverView"; //$NON-NLS-1$
    
    public static final String DLG_TITLE_SETTOPICSTRING =       "Dialog.Title.SetTopicString"; //$NON-NLS-1$
    public static final String DLG_TEXT_TOPICSTRING =           "Dialog.Text.TopicString"; //$NON-NLS-1$
    public static final String DLG_TEXT_WILDCARDUSAGE =         "Dialog.Text.WildcardUsage"; //$NON-NLS-1$
    public static final String DLG_TEXT_TOPICLEVEL =            "Dialog.Text.TopicLevel"; //$NON-NLS-1$
    public static final String DLG_TEXT_CHARLEVEL =             "Dialog.Text.CharLevel"; //$NON-NLS-1$
    
    public static final String DLG_TEXT_SETTINGS =              "Dialog.Text.Settings"; //$NON-NLS-1$
    public static final String DLG_TEXT_START =                 "Dialog.Text.Start"; //$NON-NLS-1$    
    public static final String DLG_TEXT_STOP =                  "Dialog.Text.Stop"; //$NON-NLS-1$
    
    public static final String VIEW_TEXT_SET =                  "View.Text.Set"; //$NON-NLS-1$

    public static final String VIEW_TEXT_GRAPH =                "View.Text.Graph"; //$NON-NLS-1$
    public static final String VIEW_TEXT_DIAL =                 "View.Text.Dial"; //$NON-NLS-1$
    public static final String VIEW_TEXT_METER =                "View.Text.Meter"; //$NON-NLS-1$
    public static final String VIEW_TEXT_FIGURES =              "View.Text.Figures"; //$NON-NLS-1$
    public static final String VIEW_TEXT_SHOW_HIDE_MSGS =       "View.Text.ShowHideMsgs"; //$NON-NLS-1$

    public static final String DLG_TEXT_RATEOFPUBLISHING =      "Dialog.Text.RateOfPublishing"; //$NON-NLS-1$
    public static final String DLG_TEXT_RATEOFCONSUMING =       "Dialog.Text.RateOfConsuming"; //$NON-NLS-1$

    public static final String MENU_ITEM_NAME_PREFERENCES =     "Menu.Item.Name.Preferences"; //$NON-NLS-1$    
    public static final String VIEW_NAME_SENDER =               "View.Name.Sender"; //$NON-NLS-1$
    public static final String VIEW_NAME_RECEIVER =             "View.Name.Receiver"; //$NON-NLS-1$

    /**
     * These key values are spelled "Prefence", and the properties file must use that same
     * spelling.
     */
    public static final String PREFERENCE_TEXT_VIEW_SHOW =      "Prefence.Text.View.Show"; //$NON-NLS-1$
    public static final String PREFERENCE_TEXT_GRAPH =          "Prefence.Text.Graph"; //$NON-NLS-1$
    public static final String PREFERENCE_TEXT_DIAL =           "Prefence.Text.Dial"; //$NON-NLS-1$
    public static final String PREFERENCE_TEXT_METER =          "Prefence.Text.Meter"; //$NON-NLS-1$
    public static final String PREFERENCE_TEXT_FIGURES =        "Prefence.Text.Figures"; //$NON-NLS-1$
    public static final String PREFERENCE_TEXT_VIEW_MSGVIEWER = "Prefence.Text.View.MsgViewer"; //$NON-NLS-1$
    
    static {
        // Runs once when the class loads, so the message keys resolve before any getMessage call.
        loadMessages(GssTrace.getDefault());
    }
    
    /**
     * Load up the messages from the properties file.
     * 
     * @param t The trace instance for tracing.
     */
    public static void loadMessages(GssTrace t) {
        try {
            messages = new GssExternalMessage(t, "com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString", //$NON-NLS-1$
                    ClientTopicDashboardString.class.getClassLoader());
        } catch (Exception e) {
            // A loading failure is only traced, and only while tracing is on. The messages field
            // stays null, so every getMessage call afterwards throws a NullPointerException.
            if (GssTrace.isTracing) { // Don't check all conditions if not tracing
                GssTraceException.format(t, "ClientTopicDashboardString.loadMessages", //$NON-NLS-1$
                    "Error loading Client Topic Dashboard strings", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Retreive an embedded message by key from the messages table.
     * 
     * @param key The key for the message to be retrieved
     * @return The message for the given key.
     */
    public static String getMessage(String key) {
        return(messages.getMessage(key));
    }

    /**
     * Retrieve an embedded parameterized message by key from the messages table. The first parm (there can be only 
     * one) is inserted into the message. The first parm is identified as "<b>{0}</b>".
     * 
     * @param key The key for the message to be retrieved.
     * @param parm The parameter inserted into the message.
     */
    public static String getMessage(String key, String parm) {
        return(messages.getMessage(key, parm));
    }

    /**
     * Retrieve an embedded parameterized message by key from the messages table. The parms are inserted into the 
     * message. The first parm is identified as "<b>{0}</b>".
     * 
     * @param key The key for the message to be retrieved.
     * @param parms The list of parameter inserted into the message.
     */
    public static String getMessage(String key, String[] parms) {
        return(messages.getMessage(key, parms));
    }

}
