/*
 * Check-box action that toggles whether a DashboardView shows its messages. run goes through
 * showHideMessages to toggleShowHideMessages with the default trace. The view, not this action,
 * decides the new state.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.actions;

import com.melvomex.dashboard.topic.mqlight.client.internal.views.DashboardView;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class ShowHideMessagesViewAction extends Action {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    public static final String ID = "com.melvomex.dashboard.topic.mqlight.action.show.hide.msgs";
    /**
     * Target view. It must be non-null before run is called.
     */
    private DashboardView dashboardView = null;

    public ShowHideMessagesViewAction(String text, DashboardView view) {
        super(text, IAction.AS_CHECK_BOX);
        setId(ID);
        dashboardView = view;
    }

    @Override
    public void run() {
        showHideMessages();
    }

    private void showHideMessages() {
        dashboardView.toggleShowHideMessages(GssTrace.getDefault());
    }
}
