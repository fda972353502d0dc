package com.melvomex.ui.controls.internal.common;

import com.melvomex.utils.internal.trace.GssTrace;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
 * An implementation of an Action Contribition Item, attached to a MenuManager, that produces a list of actions to
 * allow a view to be opened.
 */
public class GssAddShowViewContributionItem extends ContributionItem {
  public static final String COPYRIGHT_NOTICE =
      "(c) Example Vendor 2010, 2015";

  private String appId = "";
  private IWorkbenchWindow workbenchWindow = null;

  private static Collator  collator  = null;


  /**
   * The id is used as a plain prefix match against view ids, so an empty id puts every shortcut
   * view in the first group.
   */
  public GssAddShowViewContributionItem(final IWorkbenchWindow window, final String id) {
    workbenchWindow = window;
    appId = id;
  }

  private Comparator<IAction> actionComparator = new Comparator<IAction>() {
    public int compare(final IAction p1, final IAction p2) {
      if (collator == null) collator = Collator.getInstance();
      return collator.compare(p1.getText(), p2.getText());
    }
  };

  @Override
  public boolean isDynamic() {
    return true;
  }

  @Override
  public void fill(final Menu menu, final int startIndex) {
    // Fill the Menu Item with the sub-menu
    MenuManager manager = new MenuManager();
    fillMenu(manager);
    IContributionItem[] items = manager.getItems();
    int index = startIndex;
    for (int i = 0; i < items.length; i++ ) {
      items[i].fill(menu, index++);
    }
  }

  private void fillMenu(final IMenuManager innerMgr) {
    // Update the sub menu
    GssTrace trace = GssTrace.getDefault();
    trace.in(1, "GssAddShowViewContributionItem.fillMenu");

    // The manager is cleared first so repeated fills do not append duplicates.
    innerMgr.removeAll();

    IWorkbenchPage page = workbenchWindow.getActivePage();
    // With no active page or perspective the menu is left empty, but the trace out call still
    // runs.
    if (page != null && page.getPerspective() != null) {
      // Create a List of IActions from the ShowViewShortcuts (with any ID)
      List<String> viewIds = Arrays.asList(page.getShowViewShortcuts());
      List<IAction> dashboardActions = new ArrayList<IAction>(viewIds.size());
      List<IAction> otherActions = new ArrayList<IAction>(viewIds.size());
      for (String id : viewIds) {
        // Get the cached or newly created action that shows the view
        IAction action = GssUiUtilities.getAction(trace, workbenchWindow, id);
        // Ids with no registered view give a null action and are dropped, as are actions hidden by
        // activity filtering.
        if (action!=null && !WorkbenchActivityHelper.filterItem(action)) {
          if (id.startsWith(appId)) {
            dashboardActions.add(action);
          } else {
            otherActions.add(action);
          }
        }
      }
      // Also, add the Error Log action, unless it is among the shortcuts or filtered out
      IAction errorLogAction = GssUiUtilities.getAction(trace, workbenchWindow,
          "org.eclipse.pde.runtime.LogView");
      if (errorLogAction!=null && !viewIds.contains("org.eclipse.pde.runtime.LogView")
          && !WorkbenchActivityHelper.filterItem(errorLogAction)) {
        otherActions.add(errorLogAction);
      }
      // Sort the actions (dashboard first, alphabetically, then other products, alphabetically)
      Collections.sort(dashboardActions, actionComparator);
      for (IAction action : dashboardActions) {
        innerMgr.add(action);
      }
      // The separator is added only when the second group has entries, so a menu of only prefixed
      // views has no trailing separator.
      if (otherActions.size()>0) {
        innerMgr.add(new Separator());
        Collections.sort(otherActions, actionComparator);
        for (IAction action : otherActions) {
          innerMgr.add(action);
        }
      }
    }
    trace.out(1, "GssAddShowViewContributionItem.fillMenu");
  }
}
