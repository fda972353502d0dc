package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import com.melvomex.ui.controls.internal.base.AbstractGssUiPlugin;

import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor
 */
public class ClientTopicDashboardWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$

    /**
     * This is a list of the menu items to remove. It is compared for "<b>intern</b> String only".
     */
    private static final String[] menuIdsToRemove = new String[] {        
        "converstLineDelimitersTo", //$NON-NLS-1$
        "org.eclipse.ui.openLocalFile", //$NON-NLS-1$
        "selectWorkingSets" //$NON-NLS-1$
    };
        
    public ClientTopicDashboardWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new ClientTopicDashboardActionBarAdvisor(configurer);
    }
    
    public void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        // The start size is 875 wide and 725 high, in pixels.
        configurer.setInitialSize(new Point(875, 725));
        configurer.setShowCoolBar(false);
        configurer.setShowStatusLine(false);
        configurer.setTitle(ClientTopicDashboardString.getMessage(ClientTopicDashboardString.WINDOW_TITLE_SHORT));
    }
    
    public void postWindowOpen() {
        super.postWindowOpen();
        
        /* 
         * Display any additional init errors in an error dialog. Do not continue if the plug-in did not load
         * successfully.
         */
        if (!AbstractGssUiPlugin.showInitErrorDialog(ClientTopicDashboardString.getMessage(ClientTopicDashboardString.WINDOW_TITLE_SHORT), true)) {
        
            ClientTopicDashboardActivator.getDefault().postWindowOpen();
    
            /* It is neat to "uncouple" the plug-in from the main Eclipse application. To do this, the menu bar is
             * trimmed of unnecessary items added by Eclipse.*/
            cleanMenuBar();
        }
    }

    public boolean preWindowShellClose() {
        // The activator is told before the default close handling runs.
        ClientTopicDashboardActivator.preWindowShellClose();
        return super.preWindowShellClose();
    }

    /*
     * Remove menu bar items not required by this plugin.
     */
    private void cleanMenuBar() {
    
        // Entries in this list are tested only against sub-menu items, never against top-level
        // menus.
        List<String> removeMenuIds = java.util.Arrays.asList(menuIdsToRemove);
        IMenuManager menuBar = getWindowConfigurer().getActionBarConfigurer().getMenuManager();
    
        /* Remove the menu items from the menu bar. */
        IContributionItem[] items = menuBar.getItems();
        for (int i = 0; i < items.length; i++) {

            /* Remove "org.eclipse" menu items. Remove items in the "removeMenuIds" list. */
            String id = items[i].getId();
            if (id != null) {
                boolean isRemoved = false;
                // Top-level menus whose id starts with "org.eclipse" are removed whole. The rest
                // of the loop still works on the items array fetched before any removal.
                if (id.startsWith("org.eclipse")) {  //$NON-NLS-1$
                    menuBar.remove(id);
                }
                // This flag is never set to true, so sub-menu items are also scanned for menus
                // that were just removed.
                if (!isRemoved) {
                    if (items[i] instanceof IMenuManager) {
                        IMenuManager mm = (IMenuManager)items[i];
                        // Looking for menu items that are loaded from an extension point, but not ours...
                        IContributionItem[] subItems = mm.getItems(); 
                        for (int j = 0; j < subItems.length; j++) {
                            IContributionItem item = subItems[j];        
                            /* If the item is a group marker, it won't have an id, so let it through. */
                            if (!item.isGroupMarker()) {
                                String itemId = item.getId();
                                /* Extraneous menu items added by library menu manager */
                                if (itemId != null) {
                                    if (itemId.startsWith("org.eclipse") || //$NON-NLS-1$
                                    		removeMenuIds.contains(itemId.intern())) {
                                        mm.remove(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Forces a rebuild so the removed items disappear from the menu bar straight away.
        menuBar.update(true);
    }
    
}
