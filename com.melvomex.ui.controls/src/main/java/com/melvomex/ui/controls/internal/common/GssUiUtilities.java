package com.melvomex.ui.controls.internal.common;

import com.melvomex.ui.controls.internal.actions.TraceOptionsAction;
import com.melvomex.ui.controls.internal.actions.TraceStartAction;
import com.melvomex.ui.controls.internal.actions.TraceStopAction;
import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.views.IViewDescriptor;

/** Miscellaneous functions. */
public class GssUiUtilities {

  public static final String COPYRIGHT_NOTICE =
      "(c) Example Vendor 2010, 2015";

  /**
   * The valid character set for an MQ name.
   */
  public static final String VALID_MQ_NAME_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" //$NON-NLS-1$
      + "0123456789%/._"; //$NON-NLS-1$


  /**
   * The id starts at 0 until setUiThreadId is called, so before that the thread test in
   * runOnUiThread sends work through asyncExec.
   */
  private static Long uiThreadId = 0L;
  /**
   * The cache is keyed by window and entries are never removed here, so each window's actions stay
   * for the life of the class.
   */
  private static Map<IWorkbenchWindow, Map<String, IAction>> windowMenuActions =
      new HashMap<IWorkbenchWindow, Map<String,IAction>>();


  private GssUiUtilities() {
  }


  /**
   * Return the Help System.
   * @return WorkbenchHelpSystem
   */
  public static IWorkbenchHelpSystem getHelpSystem() {
    return PlatformUI.getWorkbench().getHelpSystem();
  }


  /**
   * Make a ScrolledContainer fully accessible, enabling the user to use the Ctrl-Arrow key combinations to
   * scroll the composite and adding dynamic scrolling to allow focussed controls to be in view.
   *
   * @param scrolledComposite The ScrolledComposite instance, whose contents are being made accessible
   */
  public static void makeScrolledCompositeAccessible(final ScrolledComposite scrolledComposite) {
    //set up listeners
    final Listener ctrlArrowListener = createCtrlArrowListener(scrolledComposite);
    final Listener scrollIntoViewListener = createScrollIntoViewListener(scrolledComposite);
    Control control = scrolledComposite.getContent();
    Control[] controls;
    if (control instanceof Composite) {
      controls = ((Composite)control).getChildren();
    } else {
      controls = new Control[] {control};
    }
    // Each listener is paired with the event type at the same index, so the two arrays must match
    // in length and order.
    addListenersRecursively(controls, new Listener[] {scrollIntoViewListener, ctrlArrowListener},
        new int[] {SWT.Activate, SWT.KeyDown});
  }


  /**
   * Only leaf controls get listeners: a composite with children is entered recursively, a plain
   * childless Composite is skipped, and labels are skipped as they take no focus.
   */
  private static void addListenersRecursively(final Control[] controls, final Listener[] listeners,
      final int[] eventTypes) {
    for (int i = 0; i < controls.length; i++) {
      if (controls[i] instanceof Composite) {
        Composite comp = (Composite)controls[i];
        if (comp.getChildren().length > 0) {
          addListenersRecursively(comp.getChildren(), listeners, eventTypes);
        } else if (comp.getClass() != Composite.class) {
          for (int jj = 0; jj < listeners.length; jj++) {
            comp.addListener(eventTypes[jj], listeners[jj]);
          }
        }
      } else {
        if (!(controls[i] instanceof Label)) {
          for (int jj = 0; jj < listeners.length; jj++) {
            controls[i].addListener(eventTypes[jj], listeners[jj]);
          }
        }
      }
    }
  }


  private static Listener createScrollIntoViewListener(final ScrolledComposite scrolledComposite) {
    return new Listener() {
      public void handleEvent(final Event e) {
        Control child = (Control)e.widget;
        // if the control is part of a combo box, scroll the whole combo box into view
        if (child.getParent() instanceof GssCombo) {
          child = child.getParent();
        }
        // Mapping the bounds into the scrolled composite's coordinates makes negative x or y mean
        // the control lies above or left of the visible area.
        Rectangle bounds = scrolledComposite.getDisplay().map(child.getParent(),
                scrolledComposite, child.getBounds());
        Rectangle area = scrolledComposite.getClientArea();
        Point origin = scrolledComposite.getOrigin();
        if (bounds.x < 0) {
          origin.x = Math.max(0, origin.x + bounds.x);
        }
        if (bounds.y < 0) {
          origin.y = Math.max(0, origin.y + bounds.y);
        }
        // at most the first 100 pixels of the control's width need to be visible
        int checkWidth = Math.min(100, bounds.width);
        // For example, with a client width of 300, bounds.x 250 and width 80, checkWidth is 80 and
        // the origin moves right by 30.
        if (area.width < bounds.x + checkWidth) {
          origin.x = Math.max(0, origin.x + bounds.x + checkWidth - area.width);
        }
        if (area.height < bounds.y + bounds.height) {
          origin.y = Math.max(0, origin.y + bounds.y + bounds.height - area.height);
        }
        scrolledComposite.setOrigin(origin);
      }
    };
  }


  private static Listener createCtrlArrowListener(final ScrolledComposite scrolledComposite) {
    return new Listener() {
      public void handleEvent(final Event e) {
        // Only Ctrl alone triggers scrolling; any other modifier combined with Ctrl fails the
        // equality test.
        if (e.stateMask == SWT.CONTROL) {
          Point oldOrigin = scrolledComposite.getOrigin();
          Point newOrigin = scrolledComposite.getOrigin();
          if (e.keyCode == SWT.ARROW_UP) {
            newOrigin.y -= 4;
          } else if (e.keyCode == SWT.ARROW_DOWN) {
            newOrigin.y += 4;
          } else if (e.keyCode == SWT.ARROW_LEFT) {
            newOrigin.x -= 4;
          } else if (e.keyCode == SWT.ARROW_RIGHT) {
            newOrigin.x += 4;
          }
          if (!newOrigin.equals(oldOrigin)) {
            scrolledComposite.setOrigin(newOrigin);
            // consume the event, unless the composite did not scroll and the widget is a Text
            if (!oldOrigin.equals(scrolledComposite.getOrigin()) || !(e.widget instanceof Text)) {
              e.doit = false;
            }
          }
        }
      }
    };
  }


  /**
   * Centre a Child shell on a parent shell.
   *
   * @param parent The parent shell.
   * @param child The child shell.
   */
  public static void centreOnParent(final Shell parent, final Shell child) {
    Point childSize = child.getSize();
    Point parentSize = parent.getSize();
    Point parentLoc = parent.getLocation();
    // The child is moved only when it is smaller than the parent in both width and height;
    // otherwise it stays where it is.
    if (childSize.x < parentSize.x
        && childSize.y < parentSize.y) {
      child.setLocation(parentLoc.x + (parentSize.x-childSize.x)/2,
                        parentLoc.y + (parentSize.y-childSize.y)/2);
    }
  }


  /**
   * Determine whether a String is a valid MQ name or not.
   *
   * @param name The String to be examined
   * @return true - The String is a valid name, false otherwise
   */
  public static boolean isValidMQName(final String name) {
    // The characters are placed inside a bracket class, so '.', '/' and '%' are literal there; "+"
    // requires at least one character, so the empty string is rejected.
    String regex = "["                          //$NON-NLS-1$
                 + VALID_MQ_NAME_CHARS          // Alphanumeric or valid symbol
                 + "]+";                        //Length unrestricted                      //$NON-NLS-1$
    // A null name throws NullPointerException.
    return name.matches(regex);
  }


  /**
   * Runs the runnable on the display of the shell: synchronously if the current thread is the UI thread,
   * asynchronously otherwise.
   *
   * @param shell
   * @param run
   */
  public static void runOnUiThread(final Shell shell,  final Runnable run) {
    // make sure shell and display are not disposed
    if (shell!=null && !shell.isDisposed()) {
      Display display = shell.getDisplay();
      if (display!=null && !display.isDisposed()) {
        // On the UI thread syncExec runs the runnable at once, while other threads queue it so
        // they never block on the display.
        if (Thread.currentThread().getId() == uiThreadId) {
          display.syncExec(run);
        } else {
          display.asyncExec(run);
        }
      }
    }
  }

  /**
   * Runs the runnable on the display of the shell, using asyncExec or syncExec depending on the async flag.
   *
   * @param shell
   * @param async
   * @param run
   */
  public static void runOnUiThread(final Shell shell, final boolean async, final Runnable run) {
    // make sure shell and display are not disposed
    if (shell!=null && !shell.isDisposed()) {
      Display display = shell.getDisplay();
      if (display!=null && !display.isDisposed()) {
        if (async) {
          display.asyncExec(run);
        } else {
          display.syncExec(run);
        }
      }
    }
  }

  /**
   * This method will set the ui thread id.
   * @param id
   */
  public static void setUiThreadId(final long id) {
    uiThreadId = id;
  }

  /**
   * Get the GUI thread id.
   *
   * @return GUI thread id
   */
  public static Long getUiThreadId() {
    return uiThreadId;
  }


  /**
   * Resizes a control to fit its contents.
   *
   * @param control The control to be resized.
   */
  public static void resizeControl(final Control control) {
    Composite parent = control.getParent();
    Layout layout = parent.getLayout();
    Object layoutData = control.getLayoutData();
    if (layout instanceof GridLayout && layoutData instanceof GridData) {
      GridLayout gridLayout = (GridLayout)layout;
      GridData gridData = (GridData)layoutData;

      Rectangle rect = parent.getClientArea();

      // The usable width is the client area minus the left and right layout margins.
      int width = rect.width - (2*gridLayout.marginWidth);

      // A zero or negative width, for example before the parent is laid out, leaves the hints
      // unchanged.
      if (width > 0) {
        // Get the control's preferred size within the parent's client width
        Point ptLabel = control.computeSize(width, SWT.DEFAULT);
        gridData.widthHint  = ptLabel.x;
        gridData.heightHint = ptLabel.y;
        parent.layout(true);
      }
    }
  }


  /**
   * Add a blank line of text either to end of a Composite (parent is GridLayout).
   *
   * @param comp Parent composite to add blank line to.
   * @param numColumns Number of columns within the composite to spread the blank line across.
   */
  public static void addBlankLine(final Composite comp, final int numColumns) {
    Label label = new Label(comp, SWT.NONE);
    GridData layout = new GridData(SWT.FILL, SWT.NONE, true, false);
    layout.horizontalSpan = numColumns;
    label.setLayoutData(layout);
  }


  /**
   * Get the shell of the active window if possible or the first window if possible.
   *
   * @return Shell with the benefit of a display by using getDisplay() method.
   */
  public static Shell getShell() {
    Shell shell = null;
    IWorkbench wkbench = PlatformUI.getWorkbench();
    IWorkbenchWindow win = wkbench.getActiveWorkbenchWindow();
    if (win != null) {
      shell = win.getShell();
    } else {
      IWorkbenchWindow[] wins = wkbench.getWorkbenchWindows();
      if (wins.length > 0) {
        shell = wins[0].getShell();
      }
    }
    return shell;
  }


  /**
   * Get the Display of the current screen device.
   *
   * @return Display
   */
  public static Display getDisplay() {
    Display display = null;
    Shell shell = GssUiUtilities.getShell();
    if (shell != null) {
      display = shell.getDisplay();
    }
    return display;
  }

  /**
   * Set the width of the buttons to the maximum of their current widths.
   *
   * @param buttons The buttons to be updated
   */
  public static void makeButtonsEqualWidth(final Button[] buttons) {
    int widest = 0;
    for (int i = 0; i < buttons.length; i++) {
      // SWT.DEFAULT lets each button report its natural size.
      Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
      if (size.x > widest) {
        widest = size.x;
      }
    }
    for (int i = 0; i < buttons.length; i++) {
      Object ld = buttons[i].getLayoutData();
      // Only buttons with GridData are widened; the rest keep their size even though they count
      // toward the widest.
      if (ld instanceof GridData) {
        ((GridData)ld).widthHint = widest;
      }
    }
  }


  /**
   * Adds a Trace Menu to the supplied IMenuManager.
   * Finds the IContributionItem with id "file" and adds the Trace Menu before the contribution item labelled
   * as Exit (if present)
   *
   * @param manager the IMenuManager to which the Trace menu is to be added
   */
  public static void addGssTraceMenu(final IMenuManager manager) {

    // traceMenu represents the full Trace menu
    MenuManager traceMenu = new MenuManager(UiString.getMessage("Menu.Text.Trace"));

    final TraceOptionsAction actionTraceOptions = new TraceOptionsAction();
    final TraceStartAction actionTraceStart = new TraceStartAction();
    final TraceStopAction actionTraceStop = new TraceStopAction();

    traceMenu.add(actionTraceOptions);
    traceMenu.add(actionTraceStart);
    traceMenu.add(actionTraceStop);

    traceMenu.addMenuListener(new IMenuListener() {

      /**
       * Method that is called just before the Trace menu is about to be shown.
       * We use this opportunity to disable the "Trace Start" menu item if the preferences
       *  do not include a valid output directory.
       * @param menuManager IMenuManager Trace menu manager which is about to be shown
       */
      public void menuAboutToShow(final IMenuManager menuManager){

        final boolean isTracing = GssTrace.isTracing;
        final UiActivator plugin = UiActivator.getDefault();
        final IPreferenceStore traceStore = plugin.getPreferenceStore();
        final String tracePath = traceStore.getString("com.melvomex.trace.preference.directory");
        final boolean validDir = !"".equals(tracePath);

        actionTraceOptions.setEnabled(!isTracing);
        actionTraceStart.setEnabled(!isTracing && validDir);
        actionTraceStop.setEnabled(isTracing);

      }
    });

    IMenuManager fileMenuManager = null;
    // Locate the File Menu
    IContributionItem item = manager.find(IWorkbenchActionConstants.M_FILE);
    // The Trace menu goes inside File only when that item is a menu manager; otherwise it is
    // appended to the top-level additions group.
    if (item != null) {
      if (item instanceof IMenuManager) {
        fileMenuManager = (IMenuManager)item;
      }
    }

    if (fileMenuManager != null) {
      IContributionItem exitItem = fileMenuManager.find(ActionFactory.QUIT.getId());
      if (exitItem != null) {
        // Insert the Trace Menu before the Quit menu item
        fileMenuManager.insertBefore(exitItem.getId(), traceMenu);
      } else {
        // Append the Trace Menu to the Required Group
        fileMenuManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, traceMenu);
      }
    } else {
      // Append the Trace Menu to the Required Group
      manager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, traceMenu);
    }
    // A forced update makes the newly inserted menu show up in the menu bar that already exists.
    manager.updateAll(true);
  }


  /**
   * Workbench actions created are cached per workbench window and reused.
   *
   * @param trace instance of tracing utility, if tracing is enable
   * @param workbenchWindow
   * @param id
   * @return action that match ID, will return <code>null</code> if not found
   */
  public static IAction getAction(final GssTrace trace, final IWorkbenchWindow workbenchWindow, final String id) {

    // retrieve current map from current workspace
    Map<String, IAction> actionMap = windowMenuActions.get(workbenchWindow);
    // The per-window map is created on first use for a window.
    if (actionMap == null) {
      actionMap = new HashMap<String, IAction>();
      windowMenuActions.put(workbenchWindow, actionMap);
    }

    IAction action = actionMap.get(id);
    // Missing ids are not cached, so each later call with the same id searches the view registry
    // again.
    if (action == null) {
      IViewDescriptor desc = workbenchWindow.getWorkbench().getViewRegistry().find(id);
      if (desc != null) {
        action = new Action() {
          @Override
          public void run() {
            IWorkbenchPage page = workbenchWindow.getActivePage();
            if (page != null) {
              try {
                page.showView(desc.getId());
              } catch (final PartInitException e) {
                GssTraceException.format(GssTrace.getDefault(), "GssUiUtilities.getAction",
                    "PartInitException showing view with id: " + desc.getId(), e);
              }
            }
          }};

        action.setText(desc.getLabel());
        action.setToolTipText(desc.getLabel());
        action.setImageDescriptor(desc.getImageDescriptor());
        // set action definition id to the view id
        action.setActionDefinitionId(id);

        // add to the saved action map
        actionMap.put(id, action);
        if (GssTrace.isTracing) trace.info(1, "GssUiUtilities.getAction", 300, "Action "+id+" added to cache");
      } else {
        if (GssTrace.isTracing) trace.info(1, "GssUiUtilities.getAction", 300, "Action "+id+" not found");
      }
    } else {
      if (GssTrace.isTracing) trace.info(1, "GssUiUtilities.getAction", 300, "Action "+id+" found in cache");
    }
    return action;
  }

  /**
   * Toggles the coolbar using the handler service, does nothing if the service handler cannot be found, should
   * never happen in practice but avoids the need to protect against null.
   *
   * @param ww the workbench window from which to extract the handler service
   */
  public static void toggleCoolbar(final IWorkbenchWindow ww) {
    try {
      // Any exception, including a window with no such service, is swallowed, so the call has no
      // effect and returns normally.
      final IHandlerService service = ww.getService(IHandlerService.class);
      if (service != null) {
        service.executeCommand("org.eclipse.ui.ToggleCoolbarAction", null); //$NON-NLS-1$
      }
    } catch (final Exception e) {
      // ignore
    }
  }

}
