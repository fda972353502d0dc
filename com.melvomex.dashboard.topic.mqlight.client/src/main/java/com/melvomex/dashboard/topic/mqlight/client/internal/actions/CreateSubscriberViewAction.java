/*
 * Radio-style action that opens a new subscriber view instance next to a DashboardView. run
 * delegates to newSubscriberView, which builds a secondary ID from the owning view's secondary ID
 * plus the current time in milliseconds. It then asks the active page to create that view and
 * activates it.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.actions;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.views.DashboardView;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;

import java.util.Calendar;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class CreateSubscriberViewAction extends Action {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    public static final String ID = "com.melvomex.dashboard.topic.mqlight.action.sub.view";
    private DashboardView dashboardView = null;

    public CreateSubscriberViewAction(String text, DashboardView view) {
        super(text, IAction.AS_RADIO_BUTTON);
        setId(ID);
        dashboardView = view;
    }

    @Override
    public void run() {
        newSubscriberView();
    }

    /**
     * The view passed to the constructor must be non-null here.
     */
    private void newSubscriberView() {
        // Default prefix, kept when the secondary ID is null, has no '@', or starts with '@'. For
        // an ID of "TopLeft@3", pos is 7, the prefix becomes "TopLeft@_", and the new ID is that
        // prefix followed by the millisecond time.
        String prefix = "BottomRight@_";
        String id = dashboardView.getViewSite().getSecondaryId();
        if (id != null) {
            int pos = id.indexOf("@"); // position of @
            // indexOf returns -1 when there is no '@', so pos > 0 also requires at least one
            // character before it.
            if (pos > 0) { // at least 1 char
                prefix = id.substring(0, pos+1) + "_"; // keep id up to and including @ and append _
            }
        }
        IWorkbenchPage page = ClientTopicDashboardActivator.getActivePage();
        // With no active page nothing opens and no error is shown.
        if (page != null) {
            try {
                // VIEW_CREATE creates the view without necessarily bringing it forward, so it is
                // activated explicitly below.
                IViewPart newView = page.showView("com.melvomex.dashboard.topic.mqlight.client.msgsubscriberview", prefix + Calendar.getInstance().getTimeInMillis(), IWorkbenchPage.VIEW_CREATE);
                if (newView != null) {
                    page.activate(newView);
                }
            } catch (PartInitException e) {
                // A creation failure goes to an error dialog titled with the shell text and the
                // dashboard view's title.
                GssMessageDialog.openError(ClientTopicDashboardActivator.getShell(), ClientTopicDashboardActivator.getShell().getText() + " - " + dashboardView.getTitle(), e.getLocalizedMessage());
            }
        }
    }
}
