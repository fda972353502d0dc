/*
 * Context help IDs for the dashboard's sender and receiver views, their settings dialogs, the
 * topic string dialog and the preference page.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.base;

public class ClientTopicDashboardHelpId {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    /**
     * BASE ends in a dot, so VIEW_MSG_SENDER, for example, is the plug-in ID, a dot, then
     * View_MsgSender.
     */
    private static final String BASE = "com.melvomex.dashboard.topic.mqlight.client.";

    public static final String VIEW_MSG_SENDER = BASE + "View_MsgSender";
    public static final String VIEW_MSG_RECEIVER = BASE + "View_MsgReceiver";

    public static final String DIALOG_SENDER_SETTINGS = BASE + "Dialog_Sender_Settings";
    public static final String DIALOG_RECEIVER_SETTINGS = BASE + "Dialog_Receiver_Settings";
    public static final String DIALOG_SET_TOPIC_STRING = BASE + "Dialog_Set_Topic_String";

    public static final String PREFERENCE_PAGE_TOPIC_DASHBOARD = BASE + "Preference_TopicDashboard";
}
