package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.trace.GssTrace;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.activities.WorkbenchActivityHelper;

/**
 * Creates the actions for the <b>Window</b>&gt;<b>Show View</b> menu.
 * 
 */
public class ClientTopicDashboardShowViewContributionItem extends ContributionItem {

    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$
    
    /** Prefix used by the Topic Dashboard perspective and view IDs. */
    public static final String TOPIC_DASHBOARD_VIEW_ID_PREFIX = "com.melvomex.dashboard."; //$NON-NLS-1$

    // Used to access the active perspective
    private IWorkbenchWindow workbenchWindow = null;

    /**
     * @param window The workbench window whose active page supplies the views.
     */
    public ClientTopicDashboardShowViewContributionItem(IWorkbenchWindow window) {
        this.workbenchWindow = window;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.ContributionItem#isDynamic()
     */
    @Override
    public boolean isDynamic() {
        // Dynamic, so the workbench refills the items every time the menu is shown and they follow
        // the current perspective and activities.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.Menu, int)
     */
    @Override
    public void fill(Menu menu, int index) {
        final MenuManager manager = new MenuManager();
        fillMenu(manager);
        IContributionItem items[] = manager.getItems();
        int itemIndex = index;
        // Items are inserted one after another starting at the given menu position, so the order
        // built by fillMenu is kept.
        for (int i = 0; i < items.length; ++i) {
            items[i].fill(menu, itemIndex++);
        }
    }

    /**
     * Create the menu items corresponding to the views that can be shown. Items for Topic Dashboard views are displayed first.
     * 
     * @param innerMgr The menu manager to display under.
     */
    private void fillMenu(IMenuManager innerMgr) {
        GssTrace t = GssTrace.getDefault();
        t.in(1, "ClientTopicDashboardShowViewContributionItem.fillMenu"); //$NON-NLS-1$

        // The manager is cleared first so refilling never duplicates entries.
        innerMgr.removeAll();
        IWorkbenchPage page = workbenchWindow.getActivePage();
        // With no active page or perspective the menu is left empty.
        if (page != null && page.getPerspective() != null) {

            /* Split the views into Topic Dashboard views and other views */
            String[] viewIds = page.getShowViewShortcuts(); // Get ALL the valid views
            List<String> viewIdList = java.util.Arrays.asList(viewIds);
            List<IAction> dashboardList = new ArrayList<IAction>(viewIdList.size()); // Actions for Topic Dashboard
            List<IAction> otherList = new ArrayList<IAction>(viewIdList.size());   // Actions for other views
            for (Iterator<String> it = viewIdList.iterator(); it.hasNext(); ) {
                String viewId = it.next();
                IAction action = GssUiUtilities.getAction(t, workbenchWindow, viewId);
                // Views without an action, or hidden by the current activities, are dropped.
                if (action != null &&
                        !WorkbenchActivityHelper.filterItem(action)) {
                    /* Only actions not filtered out by the current activities are shown. */
                    
                    if (viewId.startsWith(TOPIC_DASHBOARD_VIEW_ID_PREFIX)) {
                        dashboardList.add(action);
                    } else {
                        otherList.add(action);
                    }
                }
            }
            
            /* Add "Error Log" as a "non-Topic Dashboard" item. */
            IAction errorLogAction = GssUiUtilities.getAction(t, workbenchWindow, "org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
            // The Error Log is added even when it is not among the perspective's shortcuts, and
            // only when an action for it can be made.
            if (errorLogAction != null) {
                otherList.add(errorLogAction);
            }
            
            /* Sort view items by name and add to the menu */
            Collections.sort(dashboardList, actionComparator);
            for (Iterator<IAction> it = dashboardList.iterator(); it.hasNext(); ) {
                IAction action = it.next();
                innerMgr.add(action);
            }
            // The separator appears only when there are other views to follow the dashboard views.
            if (otherList.size() > 0) {
                innerMgr.add(new Separator());  // divide Topic Dashboard views from others
                Collections.sort(otherList, actionComparator); // Sort views alphabetically
                for (Iterator<IAction> it = otherList.iterator(); it.hasNext(); ) {
                    IAction action = it.next();
                    innerMgr.add(action);
                }
            }
        }

        t.out(1, "ClientTopicDashboardShowViewContributionItem.fillMenu"); //$NON-NLS-1$
    }

    /** Compares texts according to the current locale */
    private static Collator collator;
    
    /** Views are sorted alphanumerically ('a' followed by 'z', then 'z111' followed by 'z99') */
    private Comparator<IAction> actionComparator =  
        new Comparator<IAction>() {
            @Override
            public int compare(IAction o1, IAction o2) {
                // Created on first compare and then shared by all instances, so it keeps the
                // locale in effect at that time.
                if (collator == null) {
                    collator = Collator.getInstance();
                }
                return collator.compare(o1.getText(), o2.getText());
            }        
        };  

}
