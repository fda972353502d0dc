/*
 * Menu action that starts the connect flow: run calls
 * ClientTopicDashboardActivator.connectToMQLight with the default trace, and the label comes from
 * the Menu.Text.ConnectToMQLight message. The action bar advisor's File menu listener enables it
 * only while no client is connected.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.actions;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;

public class ConnectMQLightAction extends Action {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    public static final String ID = "com.melvomex.dashboard.topic.mqlight.client.connectmqlight";

    public ConnectMQLightAction() {
        super();
        setId(ID);
        setText(ClientTopicDashboardString.getMessage("Menu.Text.ConnectToMQLight"));
    }

    @Override
    public void run() {
        ClientTopicDashboardActivator.connectToMQLight(GssTrace.getDefault());
    }
}
