/*
 * Radio-style action bound to one DashboardView and one mode. run passes the stored mode to
 * setViewMode. Several instances with different modes act as a JFace radio group when added next
 * to each other.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.actions;

import com.melvomex.dashboard.topic.mqlight.client.internal.views.DashboardView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class SetViewModeAction extends Action {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    private DashboardView dashboardView = null;
    /**
     * -1 only until the constructor stores the caller's mode.
     */
    private int viewMode = -1;

    public SetViewModeAction(String text, DashboardView view, int mode) {
        super(text, IAction.AS_RADIO_BUTTON);
        dashboardView = view;
        viewMode = mode;
    }

    @Override
    public void run() {
        dashboardView.setViewMode(viewMode);
    }
}
