package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.base.GssCommon;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of the standard dialog. This class extends Eclipse base
 * dialog and must be subclassed by a dialog that implements the abstract
 * functions(e.g. {@link GssDialog#getDialogTitle()},
 * {@link GssDialog#createContent(org.eclipse.swt.widgets.Composite)} calls.
 * 
 * @see #getDialogTitle
 * @see #getDialogImage
 * @see #getDialogHelpId
 * @see #createContent
 * @see #setMessage
 * @see #getDefaultButtonIndex
 * @see #getButtonIds
 * @see #getButtonNames
 * @see #dlgActivated
 * @see #dlgButtonPressed
 * @see #getPreferredSize
 */
public abstract class GssDialog extends TrayDialog {

  public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

  /** the maximum message text label width allowed. */
  private static final int MAX_MESSAGE_TEXT_LABEL_WIDTH = 500;
  /** no message type. */
  public static final int MSG_TYPE_NONE = 0;
  /** information message type. */
  public static final int MSG_TYPE_INFO = 1;
  /** warning message type. */
  public static final int MSG_TYPE_WARNING = 2;
  /** error message type. */
  public static final int MSG_TYPE_ERROR = 3;
  /** message type without icon. */
  public static final int MSG_TYPE_PLAIN = 4;

  /** Dialog style : message and controls scrolled together. */
  public static final int STYLE_SCROLL_MSG_AND_CONTROLS = 0;
  /** Dialog style : static message, scrolled controls. */
  public static final int STYLE_STATIC_MSG_SCROLL_CONTROLS = 1;
  /** Dialog style : no message controls, scrolled controls. */
  public static final int STYLE_NO_MSG_SCROLL_CONTROLS = 2;
  /** Dialog style : no message controls, no scrolling. */
  public static final int STYLE_NO_MSG_NO_SCROLL_CONTROLS = 3;

  /** message rows variable in size. */
  public static final int MSG_ROWS_VARIABLE = -1;

  private Button[] buttons = null;

  // Message composites
  private Composite compMsg = null;

  private Label labelIcon = null;

  private Label labelMsg = null;

  private Composite compControls = null;

  private GridLayout compMsgLayout = null;

  private GridData labelMsgGridData = null;

  // Main composites
  private Composite composite = null;

  private ScrolledComposite scrolledComp = null;

  private Composite mainComposite = null;

  // State variables
  private boolean isDialogCreated = false;

  private boolean isMsgPending = false;

  private int msgType = MSG_TYPE_NONE;

  private String msgText = "";

  private int dialogStyle = 0;

  private boolean isBoxAroundMsgArea = false;

  private int msgTextRows = MSG_ROWS_VARIABLE;

  /**
   * Constructor for GssDialog.
   * 
   * @param shell
   *          Shell
   */
  public GssDialog(final Shell shell) {
    super(shell);
    // Every constructor adds SWT.RESIZE so the scrolled content can grow and shrink with the
    // shell.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  /**
   * Constructor for GssDialog.
   * 
   * @param parentShell
   *          Shell provider
   */
  public GssDialog(final IShellProvider parentShell) {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  /**
   * Constructor for GssDialog.
   * 
   * @param shell
   *          Shell
   * @param dlgStyle
   *          Dialog style
   * @param msgRows
   *          No of rows in message area
   * @param isMsgBox
   *          Whether to draw a border around the message area.
   */
  public GssDialog(final Shell shell, final int dlgStyle, final int msgRows, final boolean isMsgBox) {
    super(shell);
    setShellStyle(getShellStyle() | SWT.RESIZE);

    // The style, row count and box flag are read only in createDialogArea, so they must be set
    // before the dialog opens.
    dialogStyle = dlgStyle;
    msgTextRows = msgRows;
    isBoxAroundMsgArea = isMsgBox;
  }

  /**
   * Constructor for GssDialog.
   * 
   * @param parentShell
   *          Shell provider
   * @param dlgStyle
   *          Dialog style
   * @param msgRows
   *          No of rows in message area
   * @param isMsgBox
   *          Whether to draw a border around the message area.
   */
  public GssDialog(final IShellProvider parentShell, final int dlgStyle, final int msgRows, final boolean isMsgBox) {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);

    dialogStyle = dlgStyle;
    msgTextRows = msgRows;
    isBoxAroundMsgArea = isMsgBox;
  }

  /**
   * Button pressed.
   * 
   * @param buttonId
   *          Button Id
   */
  protected void buttonPressed(final int buttonId) {
    dlgButtonPressed(buttonId);
  }

  /**
   * Configure shell.
   * 
   * @param newShell
   *          Shell
   */
  @Override
  protected void configureShell(final Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(getDialogTitle());

    // Set Dialog image
    final Image img = getDialogImage();
    if (img != null) {
      newShell.setImage(img);
    }

    // Set Dialog help (invoked with F1 key)
    final String helpId = getDialogHelpId();
    // Help is registered only for a help id that is not empty; null or "" leaves the help button
    // off.
    if (helpId != null && helpId.length() > 0) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, helpId);
      setHelpAvailable(true);
    }

    // dlgActivated runs each time the shell becomes active, not only the first time.
    newShell.addShellListener(new ShellAdapter() {
      @Override
      public void shellActivated(final ShellEvent e) {
        dlgActivated();
      }
    });
  }

  /**
   * Create buttons for button bar.
   * 
   * @param parent
   *          Composite to which dialog buttons will be added.
   */
  protected void createButtonsForButtonBar(final Composite parent) {
    // getButtonNames must be at least as long as getButtonIds, or the loop throws; a default index
    // outside the range leaves no default button.
    final int[] buttonIds = getButtonIds();
    final String[] buttonNames = getButtonNames();
    final int defIndex = getDefaultButtonIndex();

    // Create buttons
    final int len = buttonIds.length;
    buttons = new Button[len];
    for (int i = 0; i < len; i++) {
      buttons[i] = createButton(parent, buttonIds[i], buttonNames[i], i == defIndex);
    }
  }

  /**
   * Create content of Dialog.
   * 
   * @param parent
   *          Parent composite for content
   * @return Control returns created composite encompassing dialog content.
   */
  @Override
  public Control createDialogArea(final Composite parent) {

    // With a static message, the message sits above the scrolled area and stays visible while the
    // controls scroll.
    if (dialogStyle == STYLE_STATIC_MSG_SCROLL_CONTROLS) {

      // ********* Main Composite ***********
      // Create root composite, vertical layout and message composite
      mainComposite = (Composite) super.createDialogArea(parent);

      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      mainComposite.setLayout(gridLayout);

      // Create message composite
      compMsg = new Composite(mainComposite, isBoxAroundMsgArea ? SWT.BORDER : SWT.NONE);
      compMsgLayout = new GridLayout();
      compMsgLayout.numColumns = 2;
      compMsgLayout.makeColumnsEqualWidth = false;
      compMsg.setLayout(compMsgLayout);

      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      compMsg.setLayoutData(gridData);

      // Make icon and message label invisible initially.
      compMsg.setVisible(false);

      // Create icon label
      labelIcon = new Label(compMsg, 1);
      // The error image is set at creation so the icon column has its full size before any message
      // is shown.
      labelIcon.setImage(Dialog.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
      gridData = new GridData();
      gridData.horizontalSpan = 1;
      labelIcon.setLayoutData(gridData);

      // Create message label
      labelMsg = new Label(compMsg, SWT.WRAP);
      labelMsgGridData = new GridData(GridData.FILL_BOTH);
      labelMsgGridData.horizontalSpan = 1;
      labelMsg.setLayoutData(labelMsgGridData);

      // If message rows specified then set label with those many rows.
      if (msgTextRows != MSG_ROWS_VARIABLE) {
        // The label is filled with msgTextRows line separators to measure a fixed height; with 0
        // rows the text is empty.
        String txt = "";
        for (int i = 0; i < msgTextRows; i++) {
          txt += GssCommon.LINE_SEPARATOR;
        }
        labelMsg.setText(txt);

        Point ptSize = labelMsg.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // The measured height is fixed as heightHint, so later messages keep this height whatever
        // their length.
        labelMsgGridData.heightHint = ptSize.y;
      }

      compMsg.addControlListener(new ControlAdapter() {
        public void controlResized(ControlEvent e) {
          GssUiUtilities.resizeControl(compMsg);
        }
      });
      
      // ********** Scrolled Composite **********
      scrolledComp = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.V_SCROLL);
      gridData = new GridData(GridData.FILL_BOTH);
      scrolledComp.setLayoutData(gridData);

      composite = new Composite(scrolledComp, SWT.NONE);
      gridLayout = new GridLayout();
      composite.setLayout(gridLayout);

      scrolledComp.setContent(composite);
    } else if (dialogStyle == STYLE_NO_MSG_NO_SCROLL_CONTROLS) {
      // ********* Main Composite ***********
      // Create root composite with vertical layout
      mainComposite = (Composite) super.createDialogArea(parent);
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      mainComposite.setLayout(gridLayout);
      // With no scrolling, the controls go straight into the main composite and scrolledComp stays
      // null.
      composite = mainComposite;

    } else {
      // ********* Main Composite ***********
      // Create root composite with fill layout
      mainComposite = (Composite) super.createDialogArea(parent);
      FillLayout fillLayout = new FillLayout();
      mainComposite.setLayout(fillLayout);

      // ********** Scrolled Composite **********
      scrolledComp = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.V_SCROLL);

      composite = new Composite(scrolledComp, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      composite.setLayout(gridLayout);

      scrolledComp.setContent(composite);

      // With STYLE_SCROLL_MSG_AND_CONTROLS, the message sits inside the scrolled composite and
      // scrolls with the controls.
      if (dialogStyle != STYLE_NO_MSG_SCROLL_CONTROLS) {
        // Create message composite
        compMsg = new Composite(composite, isBoxAroundMsgArea ? SWT.BORDER : SWT.NONE);
        compMsgLayout = new GridLayout();
        compMsgLayout.numColumns = 2;
        compMsgLayout.makeColumnsEqualWidth = false;
        compMsg.setLayout(compMsgLayout);

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        compMsg.setLayoutData(gridData);

        // Make icon and message label invisible initially.
        compMsg.setVisible(false);

        // Create icon label
        labelIcon = new Label(compMsg, 1);
        labelIcon.setImage(Dialog.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        labelIcon.setLayoutData(gridData);

        // Create message label
        labelMsg = new Label(compMsg, SWT.WRAP);
        labelMsgGridData = new GridData(GridData.FILL_BOTH);
        labelMsgGridData.horizontalSpan = 1;
        labelMsg.setLayoutData(labelMsgGridData);

        // If message rows specified then set label with those many rows.
        if (msgTextRows != MSG_ROWS_VARIABLE) {
          String txt = "";
          for (int i = 0; i < msgTextRows; i++) {
            txt += GssCommon.LINE_SEPARATOR;
          }
          labelMsg.setText(txt);

          Point ptSize = labelMsg.computeSize(SWT.DEFAULT, SWT.DEFAULT);
          labelMsgGridData.heightHint = ptSize.y;
        }

        compMsg.addControlListener(new ControlAdapter() {
          public void controlResized(ControlEvent e) {
            GssUiUtilities.resizeControl(compMsg);
          }
        });

      }
    }
    // Create controls composite and layout
    compControls = new Composite(composite, SWT.NONE);
    final GridData gridData = new GridData(GridData.FILL_BOTH);
    compControls.setLayoutData(gridData);

    // Create the ability to customize for each Dialog.
    createContent(compControls);
    // The layout must run after createContent so the sizes used in adjustSizeForMessage include
    // the subclass controls.
    composite.layout();

    adjustSizeForMessage();

    if (scrolledComp != null) {
      GssUiUtilities.makeScrolledCompositeAccessible(scrolledComp);
    }

    // Set dialog as created.
    isDialogCreated = true;

    // A message set before the dialog was built is applied here, once the labels exist.
    if (isMsgPending) {
      setMessage(msgType, msgText);
    }

    return mainComposite;
  }

  /**
   * Adjust Dialog size to accommodate the message label
   */
  private void adjustSizeForMessage() {
    // Get controls preferred size and also that of message control.
    final Point ctrlsSize = getPreferredSize();

    // A copy is made so changes to size.y below never alter the Point the subclass returned.
    Point size = ctrlsSize == null ? null : new Point(ctrlsSize.x, ctrlsSize.y);
    if (size != null) {
      if (compMsg != null) {
        // A zero width or height means no preferred size was given, so the size is worked out from
        // the real layout.
        if (size.x == 0 || size.y == 0) {
          // User has not supplied any preferred size. Compute dynamically and
          // set message label preferred size.
          if (labelMsg.getText().length() > 0) {
            final Point sizeMsg = labelMsg.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            // The label width is capped at 500 px; a 720 px message gets a 500 px hint and wraps.
            labelMsgGridData.widthHint = Math.min(MAX_MESSAGE_TEXT_LABEL_WIDTH, sizeMsg.x);
          }
          size = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        } else {
          // The label gets the width left after the icon, both margins and the gap; with a 400 px
          // width, a 32 px icon, 5 px margins and a 5 px gap it gets 400-32-10-5 = 353.
          labelMsgGridData.widthHint = size.x - labelIcon.computeSize(SWT.DEFAULT, SWT.DEFAULT).x - (2 * compMsgLayout.marginWidth) - compMsgLayout.horizontalSpacing;
          compMsg.pack(false);
          if (dialogStyle == STYLE_SCROLL_MSG_AND_CONTROLS) {
            // Only when the message scrolls with the controls is its height part of the scrolled
            // content; with a static message it lies outside.
            size.y += compMsg.getSize().y;
          }
        }
      }

      if (scrolledComp != null) {
        // The minimum size makes scroll bars appear once the shell is smaller than the content.
        scrolledComp.setMinSize(size);
        scrolledComp.setExpandHorizontal(true);
        scrolledComp.setExpandVertical(true);
        scrolledComp.layout();
      }
    }
  }

  /**
   * Set message for the Dialog.
   * 
   * @param type
   *          message type
   * @param text
   *          message text
   */
  public void setMessage(final int type, final String text) {
    // Styles with no message area leave compMsg null, so once the dialog is created calls to this
    // method do nothing there; before that the message is kept below.
    if (isDialogCreated && (compMsg == null || compMsg.isDisposed())) {
      return;
    }

    if (isDialogCreated) {
      // Set message label and icon according to message type.
      switch (type) {
      case GssDialog.MSG_TYPE_INFO:
        compMsg.setVisible(true);
        labelIcon.setVisible(true);
        labelIcon.setImage(Dialog.getImage(Dialog.DLG_IMG_MESSAGE_INFO));
        labelMsg.setText(text);
        break;

      case GssDialog.MSG_TYPE_WARNING:
        compMsg.setVisible(true);
        labelIcon.setVisible(true);
        labelIcon.setImage(Dialog.getImage(Dialog.DLG_IMG_MESSAGE_WARNING));
        labelMsg.setText(text);
        break;

      case GssDialog.MSG_TYPE_ERROR:
        compMsg.setVisible(true);
        labelIcon.setVisible(true);
        labelIcon.setImage(Dialog.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        labelMsg.setText(text);
        break;

      case GssDialog.MSG_TYPE_PLAIN:
        compMsg.setVisible(true);
        labelIcon.setVisible(true);
        // The plain type hides the icon by removing its image but keeps the label, so the column
        // stays.
        labelIcon.setImage(null);
        labelMsg.setText(text);
        compMsg.pack();
        break;

      default:
        // MSG_TYPE_NONE and unknown types hide the whole message area; the old text stays in the
        // label.
        compMsg.setVisible(false);
        break;
      }

      // The size is worked out again because a new text can change the wrapped height of the
      // label.
      adjustSizeForMessage();
    } else {
      // Remember message. It will be used when dialog is actually created.
      isMsgPending = true;
      // Only the last message set before creation is kept; earlier ones are overwritten.
      msgType = type;
      msgText = text;
    }
  }

  /**
   * Create complete content composite of the dialog.
   * 
   * @param parent
   *          Content parent composite.
   */
  public abstract void createContent(Composite parent);

  /**
   * This function must be overridden by derived classes to return a user
   * friendly title.
   * 
   * @return String Returned string will be used as dialog tile.
   */
  public abstract String getDialogTitle();

  /**
   * This function must be implemented by derived classes to return an image
   * that will be used as dialog image, or <code>null</code> for none.
   * 
   * @return Image Returned image.
   */
  public abstract Image getDialogImage();

  /**
   * This function must be implemented by derived classes to return the help
   * identity assigned to the dialog, or <code>null</code> or an empty string
   * for none.
   * 
   * @return String Returned help identity string.
   */
  public abstract String getDialogHelpId();

  /**
   * This function is called on activation of dialog.
   */
  public abstract void dlgActivated();

  /**
   * This method gets called when a button was pressed.
   * 
   * @param a_buttonId
   *          Button ID.
   */
  public abstract void dlgButtonPressed(int a_buttonId);

  /**
   * This function must be implemented by derived classes to return the index of
   * default selected button in button array.
   * 
   * @return int Index of button to be made default in button id array. Avoid this
   *         function returning value more than length of button id array.
   */
  public abstract int getDefaultButtonIndex();

  /**
   * This function must be implemented by classes derived to return an array of
   * button IDs which the dialog will have.
   * 
   * @return int[] Array of button ids for dialog buttons.
   */
  public abstract int[] getButtonIds();

  /**
   * This function must be implemented by classes derived to return an array of
   * button names corresponding to allId returned by getButtonIds.
   * 
   * @return String[] Array of button names for dialog buttons.
   */
  public abstract String[] getButtonNames();

  /**
   * This function must be implemented by derived class to return the preferred
   * size of dialog in pixels corresponding window length and breadth. If derived
   * dialog is not insterested in giving a preferred size then it can return
   * a zero size so that it is computed dynamically.
   * 
   * @return ptLongBread Point where Point.x is length and Point.y is breadth of
   *         dialog in (pixels)
   */
  public abstract Point getPreferredSize();

}
