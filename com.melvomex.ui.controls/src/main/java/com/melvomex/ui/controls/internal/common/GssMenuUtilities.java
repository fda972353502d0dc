package com.melvomex.ui.controls.internal.common;

import com.melvomex.ui.controls.internal.actions.ContactUsAction;
import com.melvomex.ui.controls.internal.actions.TraceOptionsAction;
import com.melvomex.ui.controls.internal.actions.TraceStartAction;
import com.melvomex.ui.controls.internal.actions.TraceStopAction;
import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/** Utilities for creating Windows and Help menus. */
public class GssMenuUtilities {

  public static final String COPYRIGHT_NOTICE =
      "(c) Example Vendor 2010, 2015";


  private GssMenuUtilities() {
  }


  /**
   * Creates a Window drop-down menu based on pre-defined actions.
   *
   * @param window A reference to the IWorkbeanchWindow instance that will be used to extract the actions
   * @param appId The application id to be used to test for application specific views
   * @return A menu manager for a Window drop-down menu
   */
  public static MenuManager createWindowMenu(final IWorkbenchWindow window, final String appId) {
    // windowMenu contains the full Window menu
    MenuManager windowMenu = new MenuManager(UiString.getMessage("Menu.Text.Window"), "window");

    // First draw the menu item Show View (linked to a list of views)
    MenuManager viewMenu = new MenuManager(UiString.getMessage("Menu.Text.Show.View"));
    // The show view submenu holds one dynamic item that rebuilds its entries each time the submenu
    // opens.
    IContributionItem viewList = new GssAddShowViewContributionItem(window, appId);
    viewMenu.add(viewList);
    windowMenu.add(viewMenu);

    windowMenu.add(new Separator());

    // Draw the menu items with id RESET_PERSPECTIVE
    IWorkbenchAction resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
    windowMenu.add(resetPerspectiveAction);
    // Reset perspective is forced enabled after creation rather than left to its default
    // enablement.
    resetPerspectiveAction.setEnabled(true);

    windowMenu.add(new Separator());

    // navMenu contains the views navigation sub-menu (submenu of Windows menu)
    MenuManager navMenu = new MenuManager(UiString.getMessage("Menu.Text.Navigation"));
    IWorkbenchAction showViewMenuAction = ActionFactory.SHOW_VIEW_MENU.create(window);
    navMenu.add(showViewMenuAction);

    navMenu.add(new Separator());

    IWorkbenchAction maxViewAction = ActionFactory.MAXIMIZE.create(window);
    IWorkbenchAction minViewAction = ActionFactory.MINIMIZE.create(window);
    navMenu.add(maxViewAction);
    navMenu.add(minViewAction);

    navMenu.add(new Separator());

    IWorkbenchAction nextViewAction = ActionFactory.NEXT_PART.create(window);
    IWorkbenchAction prevViewAction = ActionFactory.PREVIOUS_PART.create(window);
    // Linking the pair lets the next and previous part actions share cycling state, so switching
    // direction continues from the same place.
    ActionFactory.linkCycleActionPair(nextViewAction, prevViewAction);
    navMenu.add(nextViewAction);
    navMenu.add(prevViewAction);

    windowMenu.add(navMenu);

    // Require replace marker
    windowMenu.add(new Separator("additions"));

    return windowMenu;
  }


  /**
   * Creates a Help drop-down menu based on pre-defined actions.
   *
   * @param window A reference to the IWorkbeanchWindow instance that will be used to extract the actions
   * @param aboutText The text for the About menu action
   * @return A menu manager for a Help drop-down menu
   */
  public static MenuManager createHelpMenu(final IWorkbenchWindow window, final String aboutText) {
    // helpMenu represents the full Help menu
    MenuManager helpMenu = new MenuManager(UiString.getMessage("Menu.Text.Help"));
    helpMenu.add(new Separator());
    IWorkbenchAction helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
    helpMenu.add(helpContentsAction);
    IWorkbenchAction searchHelpAction = ActionFactory.HELP_SEARCH.create(window);
    helpMenu.add(searchHelpAction);
    IWorkbenchAction dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
    helpMenu.add(dynamicHelpAction);
    helpMenu.add(new Separator());
    ContactUsAction ac = new ContactUsAction(window);
    helpMenu.add(ac);
    // The helpStart, helpEnd and additions markers are named insertion points for external
    // contributions; they sit between the contact item and About.
    helpMenu.add(new GroupMarker("helpStart"));
    helpMenu.add(new GroupMarker("helpEnd"));
    helpMenu.add(new GroupMarker("additions"));
    helpMenu.add(new Separator());
    IWorkbenchAction aboutAction = ActionFactory.ABOUT.create(window);
    // A null text keeps the default label of the About action.
    if (aboutText != null) {
      aboutAction.setText(aboutText);
    }
    helpMenu.add(aboutAction);

    return helpMenu;
  }


  /**
   * Creates a Trace drop-down menu based on pre-defined actions.
   *
   * @param window A reference to the IWorkbeanchWindow instance that will be used to extract the actions
   * @return A menu manager for a Trace drop-down menu
   */
  public static MenuManager createGssTraceMenu(final IWorkbenchWindow window) {
    // traceMenu represents the full Trace menu
    MenuManager traceMenu = new MenuManager(UiString.getMessage("Menu.Text.Trace"));

    final TraceOptionsAction actionTraceOptions = new TraceOptionsAction();
    final TraceStartAction actionTraceStart = new TraceStartAction();
    final TraceStopAction actionTraceStop = new TraceStopAction();

    traceMenu.add(actionTraceOptions);
    traceMenu.add(actionTraceStart);
    traceMenu.add(actionTraceStop);


    // Enablement is worked out each time the menu opens, so it follows the current tracing state
    // and preferences with no other listener.
    traceMenu.addMenuListener(new IMenuListener() {
      /**
       * Method that is called just before the Trace menu is about to be shown.
       * We use this opportunity to disable the "Trace Start" menu item if the preferences
       *  do not include a valid output directory.
       * @param menuManager IMenuManager Trace menu manager which is about to be shown
       */
      public void menuAboutToShow(final IMenuManager menuManager) {

        final boolean isTracing = GssTrace.isTracing;
        final UiActivator plugin = UiActivator.getDefault();
        final IPreferenceStore traceStore = plugin.getPreferenceStore();
        final String tracePath = traceStore.getString("com.melvomex.trace.preference.directory");
        // Only an empty string counts as a missing directory; the path is not checked on disk.
        final boolean validDir = !"".equals(tracePath);

        actionTraceOptions.setEnabled(!isTracing);
        // Start needs tracing to be off and a directory set; options can be changed only while
        // tracing is off; stop needs tracing to be on.
        actionTraceStart.setEnabled(!isTracing && validDir);
        actionTraceStop.setEnabled(isTracing);
      }
    });

    return traceMenu;
  }


}
