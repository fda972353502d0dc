/*
 * Builds the menu bar of each dashboard workbench window. makeActions creates the File, Window and
 * Help menu managers and their actions once and stores them in fields. fillMenuBar only adds those
 * stored managers, so makeActions must run first. Actions taken from ActionFactory are passed to
 * register, so the advisor handles their key bindings and disposal. The dashboard's own connect
 * and topic actions are plain JFace actions whose enablement the File menu recomputes each time it
 * opens, from the activator's static state.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import com.melvomex.dashboard.topic.mqlight.client.internal.actions.ConnectMQLightAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.actions.SelectTopicAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceInitialiser;
import com.melvomex.ui.controls.internal.actions.ContactUsAction;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ClientTopicDashboardActionBarAdvisor extends ActionBarAdvisor {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    // Actions - important to allocate these only in makeActions, and then use them
    // in the fill methods.  This ensures that the actions aren't recreated
    // when fillActionBars is called with FILL_PROXY.
    private MenuManager fileMenu = null;                                   //File
    private IWorkbenchAction exitAction = null;                             //File--Exit

    private MenuManager windowMenu = null;                                 //Window
    private IWorkbenchAction resetPerspectiveAction = null;                 //Window-->Reset Perspective
    private IWorkbenchAction showViewMenuAction = null;                     //Window-->Show View
    private IWorkbenchAction maxViewAction = null;                          //Window-->Show View-->Maximize
    private IWorkbenchAction minViewAction = null;                          //Window-->Show View-->Minimize
    private IWorkbenchAction nextViewAction = null;                         //Window-->Show View-->Next
    private IWorkbenchAction prevViewAction = null;                         //Window-->Show View-->Prev
    private Action preferencesAction = null;                               //Window-->Preferences

    private MenuManager helpMenu = null;                                   //Help
    private IWorkbenchAction helpContentsAction = null;                     //Help-->Help Contents
    private IWorkbenchAction searchHelpAction = null;                       //Help-->Search
    private IWorkbenchAction dynamicHelpAction = null;                      //Help-->Dynamic Help
    private IWorkbenchAction aboutAction = null;                            //Help-->About

    /**
     * Kept as fields so the File menu listener can change the enabled state of the same instances
     * that sit in the menu.
     */
    private ConnectMQLightAction actionConnectMQLight = null;
    private SelectTopicAction actionSelectTopic = null;


    /**
     * Constructor
     * @param configurer
     */
    public ClientTopicDashboardActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * Creates the File, Window and Help menus with their actions.
     */
    @Override
    protected void makeActions(IWorkbenchWindow window) {
        // The three create methods do not depend on one another. Each stores its actions in fields
        // as it builds its menu.
        fileMenu = createFileMenu(window);
        windowMenu = createWindowMenu(window);
        helpMenu = createHelpMenu(window);
    }

    /**
     * Fills the menu bar with the File, Window and Help menus.
     * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar
     */
    @Override
    protected void fillMenuBar(IMenuManager menuBar) {
        // Clearing the bar first means a repeated fill does not add the three menus twice.
        menuBar.removeAll();

        // The order of adds is the left-to-right order of the menus in the bar.
        menuBar.add(fileMenu);
        menuBar.add(windowMenu);
        menuBar.add(helpMenu);
    }

    /**
     * Create the File menu
     * @param window
     * @return filemenu
     */
    private MenuManager createFileMenu(IWorkbenchWindow window) {
        // create the File menu
        MenuManager menu = fileMenu = new MenuManager(UiString.getMessage("Menu.Text.File"), IWorkbenchActionConstants.M_FILE);

        // Named group markers give other contributions fixed insertion points: fileStart before
        // the dashboard actions, MB_ADDITIONS after them, and fileEnd below Exit.
        menu.add(new GroupMarker("fileStart"));

        // Created here rather than in the listener, so the listener toggles the exact objects
        // added to the menu.
        actionConnectMQLight = new ConnectMQLightAction();
        menu.add(actionConnectMQLight);
        actionSelectTopic = new SelectTopicAction();
        menu.add(actionSelectTopic);

        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

        // Trace menu entries go between the additions group and the separator above Exit.
        GssUiUtilities.addGssTraceMenu(menu);

        menu.add(new Separator());

        // exit pull down item
        exitAction = ActionFactory.QUIT.create(window);
        // Registering the quit action gives it key bindings and lets the advisor dispose of it.
        // The two dashboard actions above are added without register.
        register(exitAction);
        menu.add(exitAction);

        menu.add(new GroupMarker("fileEnd"));

        // Runs every time the File menu is about to show, so enablement always reflects current
        // state. With no client, Connect is enabled and Select Topic is disabled. With a client,
        // Connect is disabled and Select Topic is enabled only if isViewActionActive is false.
        menu.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                boolean isMQLightConnected = ClientTopicDashboardActivator.getConnectedMQLight() != null;
                actionConnectMQLight.setEnabled(!isMQLightConnected);
                actionSelectTopic.setEnabled(isMQLightConnected && !ClientTopicDashboardActivator.isViewActionActive());
            }
        });

        return menu;
    }

    /**
     * Create the Window menu
     * @param window
     * @return windowMenu
     */
    private MenuManager createWindowMenu(IWorkbenchWindow window) {
        // create the Window menu
        MenuManager menu = new MenuManager(UiString.getMessage("Menu.Text.Window"), IWorkbenchActionConstants.M_WINDOW);
        // The Show View submenu holds a dynamic contribution item that lists views for this
        // window.
        MenuManager viewMenu = new MenuManager(UiString.getMessage("Menu.Text.Show.View"));

        IContributionItem viewList = new ClientTopicDashboardShowViewContributionItem(window);
        viewMenu.add(viewList);

        menu.add(viewMenu);
        menu.add(new Separator());

        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
        register(resetPerspectiveAction);
        menu.add(resetPerspectiveAction);
        // Enabled explicitly once created and registered.
        resetPerspectiveAction.setEnabled(true);

        menu.add(new Separator());

        // The navigation submenu groups the view-menu, maximize/minimize and next/previous part
        // actions, with separators between them.
        MenuManager navMenu = new MenuManager(UiString.getMessage("Menu.Text.Navigation"));

        showViewMenuAction = ActionFactory.SHOW_VIEW_MENU.create(window);
        register(showViewMenuAction);
        navMenu.add(showViewMenuAction);

        navMenu.add(new Separator());
        maxViewAction = ActionFactory.MAXIMIZE.create(window);
        minViewAction = ActionFactory.MINIMIZE.create(window);
        register(maxViewAction);
        register(minViewAction);
        navMenu.add(maxViewAction);
        navMenu.add(minViewAction);

        navMenu.add(new Separator());
        nextViewAction = ActionFactory.NEXT_PART.create(window);
        prevViewAction = ActionFactory.PREVIOUS_PART.create(window);
        register(nextViewAction);
        register(prevViewAction);
        // linkCycleActionPair ties the next and previous part actions together so they cycle
        // through parts as a pair.
        ActionFactory.linkCycleActionPair(nextViewAction,prevViewAction);
        navMenu.add(nextViewAction);
        navMenu.add(prevViewAction);

        menu.add(navMenu);
        // The additions separator lets other contributions insert items above the Preferences
        // entry.
        menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

        // Client Topic Dashboard preferences
        preferencesAction = new Action() {
            @Override
            public void run() {
                PreferenceInitialiser.showPreferenceDialog(ClientTopicDashboardActivator.getShell());
            }
        };
        // Preferences is a local anonymous action that opens the dashboard's own preference dialog
        // on the activator's shell. The same message is used as both label and tooltip.
        preferencesAction.setText(ClientTopicDashboardString.getMessage("Menu.Item.Name.Preferences"));
        preferencesAction.setToolTipText(ClientTopicDashboardString.getMessage("Menu.Item.Name.Preferences"));
        menu.add(preferencesAction);

        return menu;
    }

    /**
     * Create the Help menu
     * @param window
     * @return helpmenu
     */
    private MenuManager createHelpMenu(IWorkbenchWindow window) {
        // create the Help menu
        MenuManager menu = new MenuManager(UiString.getMessage("Menu.Text.Help"), IWorkbenchActionConstants.M_HELP);

        // The leading separator sets the help actions apart at the top of the menu.
        menu.add(new Separator());

        helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
        register(helpContentsAction);
        menu.add(helpContentsAction);
        searchHelpAction = ActionFactory.HELP_SEARCH.create(window);
        register(searchHelpAction);
        menu.add(searchHelpAction);
        dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
        register(dynamicHelpAction);
        menu.add(dynamicHelpAction);
        menu.add(new Separator());

        // Contact Us is registered like the factory actions, so the advisor disposes of it with
        // the window.
        ContactUsAction ac = new ContactUsAction(window);
        register(ac);
        menu.add(ac);

        // The HELP_START, HELP_END and additions markers sit between Contact Us and About, so help
        // items contributed elsewhere appear above About.
        menu.add(new GroupMarker(IWorkbenchActionConstants.HELP_START));
        menu.add(new GroupMarker(IWorkbenchActionConstants.HELP_END));
        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

        menu.add(new Separator());
        aboutAction = ActionFactory.ABOUT.create(window);
        // The factory's About label is replaced by the dashboard's Menu.About.Topic.Text message
        // before the action is registered.
        aboutAction.setText(ClientTopicDashboardString.getMessage("Menu.About.Topic.Text"));
        register(aboutAction);
        menu.add(aboutAction);

        return menu;
    }
}
