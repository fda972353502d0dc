/*
 * Menu action that opens topic selection: run calls ClientTopicDashboardActivator.selectTopic with
 * the default trace. The File menu listener enables it only while a client is connected and no
 * DashboardView reports a running action.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.actions;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;

public class SelectTopicAction extends Action {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    public static final String ID = "com.melvomex.dashboard.topic.mqlight.client.selecttopic";

    public SelectTopicAction() {
        super();
        setId(ID);
        setText(ClientTopicDashboardString.getMessage("Menu.Text.SelectTopic"));
    }

    @Override
    public void run() {
        ClientTopicDashboardActivator.selectTopic(GssTrace.getDefault());
    }
}
