package com.melvomex.ui.controls.internal.msgviewer;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssSystemMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.utils.GssBytes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class provides a viewer for text messages.  New messages are always
 * added to the end of the view.  A vertical scroll bar is available to scroll
 * back and view previous messages (as long as they have not been purged from
 * the view - see {@link #setMaxMessages} for details).  A horizontal scroll
 * bar is also available to scroll left and view message text than has not
 * been displayed due to the width of the viewer being too small.<br>
 * <br>
 * The control is a composite of a SWT Tree class.  Each entry is displayed in
 * a TreeItem.  However, each entry consists of a time stamp, the message text
 * and the message length.  These are displayed in column 1 (time), column 2
 * (text) and column 3 (message length).<br>
 * <br>
 * The displays allows the user to select one or messages for processing.
 * Selection is made by clicking the left-mouse button on an entry.<br>
 * <br>
 * String messages that exceed the String byte limit (by default
 * {@link #DEFAULT_MAXBYTES_STRING}) are truncated.  ByteBuffer messages
 * are limited to the ByteBuffer byte limit (by default
 * {@link #DEFAULT_MAXBYTES_BYTEARRAY}) and are displayed as hexadecimal
 * data, where each further line of the data is shown as a child entry.<br>
 * <br>
 * The default font is {@link #DEFAULT_FONTNAME} with size
 * {@link #DEFAULT_FONTSIZE}.  The font name, font style and font size may be
 * changed by invoking {@link #setFont}.
 */
public class MsgViewer extends Composite
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Acme Widgets 2010, 2015";

    //----------------------------------------------------------------------
    // Public variables
    //----------------------------------------------------------------------
    /**
     * Maximum number of messages that are retained/displayed in the viewer.
     */
    public static final int MAXMSGS_MAX = 1024;

    /**
     * Minimum number of messages that are retained/displayed in the viewer.
     */
    public static final int MAXMSGS_MIN = 64;

    /**
     * Default number of messages that are retained/displayed in the viewer.
     */
    public static final int DEFAULT_MAXMSGS = 128;

    /**
     * Maximum number of bytes that are displayed for a String message.
     */
    public static final int MAXBYTES_MAX_STRING = 1024;

    /**
     * Minimum  number of bytes that are displayed for a String message.
     */
    public static final int MAXBYTES_MIN_STRING = 16;

    /**
     * Default number of bytes that are displayed for a String message.
     */
    public static final int DEFAULT_MAXBYTES_STRING = 64;

    /**
     * Maximum number of bytes that are displayed for a byte array.
     */
    public static final int MAXBYTES_MAX_BYTEARRAY = 4096;

    /**
     * Minimum number of bytes that are displayed for a byte array.
     */
    public static final int MAXBYTES_MIN_BYTEARRAY = 16;

    /**
     * Default number of bytes that are displayed for a byte array.
     */
    public static final int DEFAULT_MAXBYTES_BYTEARRAY = 128;


    /**
     * Default font name.  The value of this constant is
     * "Courier".
     */
    public static final String DEFAULT_FONTNAME = "Courier";

    /**
     * Default font size.  The value of this constant is
     * "10".
     */
    public static final int DEFAULT_FONTSIZE = 10;

    /**
     * Default font style.  The value of this constant is
     * "SWT.NORMAL".
     */
    public static final int DEFAULT_FONTSTYLE = SWT.NORMAL;

    //----------------------------------------------------------------------
    // Private variables and constants
    //----------------------------------------------------------------------
    // Tree table
    private Tree tree = null;
    private int visibleEntries = 0;

    private static final int TREE_COLUMNS = 3;
    private TreeColumn[] treeColumns = new TreeColumn[TREE_COLUMNS];

    // Tree table -- columns
    private static final int COLUMN_TIME = 0;
    private static final int COLUMN_MSGTEXT = 1;
    private static final int COLUMN_MSGLEN = 2;

    // Tree table -- column widths
    private static final int TIME_COLUMN_WIDTH = 140;
    private static final int TEXT_COLUMN_WIDTH = 500;
    private static final int LENGTH_COLUMN_WIDTH = 75;

    // Slice borders
    private static final int BORDER_SIZE = 6;

    // Buttons
    private static final int BUTTON_SIZE = 24;
    // Separator between the columns when exporting the view to a file.
    private static final String FILE_COLUMN_SPACE = "     ";
    private ToolItem buttonPause = null;
    private ToolItem buttonResume = null;
    private ToolItem buttonClear = null;
    private ToolItem buttonExport = null;
    private ToolItem buttonExpandAll = null;
    private ToolItem buttonCollapseAll = null;

    // Processing variables
    private boolean isPaused = false;
    private int maxMsgsLimit = DEFAULT_MAXMSGS;

    // Font
    private Font fontTree = null;

    // Message display
    private boolean isShowStringsAsByteBuffers = false;
    private int maxBytesLimitString = DEFAULT_MAXBYTES_STRING;
    private int maxBytesLimitByteBuffer = DEFAULT_MAXBYTES_BYTEARRAY;

    /**
     * Constructor.
     * <br>
     * Messages are displayed in a tree panel using the font
     * {@link #DEFAULT_FONTNAME}.  The font characteristics, such as font
     * name, style and size can be changed by invoking {@link #setFont}.
     * <br>
     * A maximum of {@link #DEFAULT_MAXMSGS} messages can be displayed in the
     * view at any given time.  This limit can be increased to {@link
     * #MAXMSGS_MAX} or decreased to {@link #MAXMSGS_MIN}.
     *
     * @param parent   A composite component to receive the created instance.
     * @param style    The style for the created composite.
     * @param isBorder `true` if the control has a border; `false` if not.
     * @param isButtons `true` if the control has buttons; `false` if not.
     * @param maxMsgs  The maximum number of messages that are displayed at
     *                 any given time.  The range is from {@link
     *                 #MAXMSGS_MIN} to {@link #MAXMSGS_MAX}; values outside
     *                 of this range are adjusted accordingly.
     */
    public MsgViewer(
            Composite parent,
            int style,
            boolean isBorder,
            boolean isButtons,
            int maxMsgs)
    {
        // Double buffering is added to whatever style the caller passes, which reduces flicker
        // from frequent appends.
        super(parent, style | SWT.DOUBLE_BUFFERED);

        // Apply message limit
        maxMsgs = Math.max(maxMsgs, MAXMSGS_MIN);
        // The limit is clamped into the allowed range. For example, 10 becomes 64 and 5000 becomes
        // 1024.
        maxMsgs = Math.min(maxMsgs, MAXMSGS_MAX);
        maxMsgsLimit = maxMsgs;

        // Layout
        if (isBorder || isButtons)
        {
            // Grid layout
            GridLayout gridLayout = new GridLayout();
            // The grid always has three cells per row: left edge, content, right edge. Every row
            // below must add exactly three controls, or the later cells shift into the wrong
            // columns.
            gridLayout.numColumns = 3;
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            gridLayout.horizontalSpacing = 0;
            gridLayout.verticalSpacing = 0;
            setLayout(gridLayout);

            // Add the border elements
            BorderElement be = null;
            GridData gridData = null;

            // Row 1: Top left corner
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_CORNER_TOPLEFT : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData();
            gridData.heightHint = BORDER_SIZE;
            gridData.widthHint  = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Row 1: Top border
            be = new BorderElement(
                    this, SWT.NONE,
                    isBorder ? BorderElement.ELEMENT_HORIZONTAL : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.heightHint = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Row 1: Top right corner
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_CORNER_TOPRIGHT : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData();
            gridData.heightHint = BORDER_SIZE;
            gridData.widthHint  = BORDER_SIZE;
            be.setLayoutData(gridData);

            if (isButtons)
            {
                // Row 2: Left border
                be = new BorderElement(
                    this, SWT.NONE,
                    isBorder ? BorderElement.ELEMENT_VERTICAL : BorderElement.ELEMENT_PLAIN);
                gridData = new GridData();
                gridData.widthHint = BORDER_SIZE;
                gridData.heightHint = BUTTON_SIZE;
                be.setLayoutData(gridData);

                // Row 2: Buttons
                Composite compButtons = new Composite(this, SWT.NORMAL);
                gridLayout = new GridLayout();
                gridLayout.numColumns = 2;
                gridLayout.marginHeight = 0;
                gridLayout.marginWidth = 0;
                gridLayout.horizontalSpacing = 0;
                gridLayout.verticalSpacing = 0;
                compButtons.setLayout(gridLayout);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                gridData.heightHint = BUTTON_SIZE;
                compButtons.setLayoutData(gridData);
                // This label fills the free width, which pushes the toolbar to the right edge.
                Label labelPad = new Label(compButtons, SWT.NORMAL);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                labelPad.setLayoutData(gridData);
                ToolBar toolBar = new ToolBar(compButtons, SWT.NORMAL);
                gridData = new GridData();
                gridData.heightHint = BUTTON_SIZE;
                toolBar.setLayoutData(gridData);

                buttonPause = new ToolItem(toolBar, SWT.PUSH);
                buttonPause.setImage(UiIcons.get("com.melvomex.msgviewer.pause"));
                buttonPause.setToolTipText(
                    UiString.getMessage("MsgViewer.Tooltip.Pause"));
                buttonPause.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // Clear, export, expand and collapse are usable only while paused. They
                        // are enabled only if the tree has entries, so they never act while new
                        // messages are arriving.
                        boolean enable = false;
                        isPaused = true;
                        buttonResume.setEnabled(true);
                        buttonPause.setEnabled(false);
                        if (tree != null && !tree.isDisposed())
                        {
                            enable = (tree.getItemCount() > 0);
                        }
                        buttonClear.setEnabled(enable);
                        buttonExport.setEnabled(enable);
                        buttonExpandAll.setEnabled(enable);
                        buttonCollapseAll.setEnabled(enable);
                    }
                });

                buttonResume = new ToolItem(toolBar, SWT.PUSH);
                buttonResume.setImage(UiIcons.get("com.melvomex.msgviewer.resume"));
                buttonResume.setToolTipText(
                    UiString.getMessage("MsgViewer.Tooltip.Resume"));
                buttonResume.setEnabled(false);
                buttonResume.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // Resuming disables the editing buttons again, because messages and
                        // purging change the tree while it runs.
                        isPaused = false;
                        buttonResume.setEnabled(false);
                        buttonPause.setEnabled(true);
                        buttonClear.setEnabled(false);
                        buttonExport.setEnabled(false);
                        buttonExpandAll.setEnabled(false);
                        buttonCollapseAll.setEnabled(false);
                    }
                });

                buttonExpandAll = new ToolItem(toolBar, SWT.PUSH);
                buttonExpandAll.setImage(UiIcons.get(
                        "com.melvomex.msgviewer.expandall"));
                buttonExpandAll.setToolTipText(
                    UiString.getMessage("MsgViewer.Tooltip.Expand.All"));
                buttonExpandAll.setEnabled(false);
                buttonExpandAll.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        if (tree != null && !tree.isDisposed())
                        {
                            // Only top-level items have children, so expanding or collapsing them
                            // covers the whole tree.
                            TreeItem[] treeItems = tree.getItems();
                            for (int i = 0; i < treeItems.length; i++)
                            {
                                treeItems[i].setExpanded(true);
                            }
                        }
                    }
                });

                buttonCollapseAll = new ToolItem(toolBar, SWT.PUSH);
                buttonCollapseAll.setImage(UiIcons.get(
                    "com.melvomex.msgviewer.collapseall"));
                buttonCollapseAll.setToolTipText(UiString.getMessage(
                    "MsgViewer.Tooltip.Collapse.All"));
                buttonCollapseAll.setEnabled(false);
                buttonCollapseAll.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        if (tree != null && !tree.isDisposed())
                        {
                            TreeItem[] treeItems = tree.getItems();
                            for (int i = 0; i < treeItems.length; i++)
                            {
                                treeItems[i].setExpanded(false);
                            }
                        }
                    }
                });

                buttonClear = new ToolItem(toolBar, SWT.PUSH);
                buttonClear.setImage(UiIcons.get("com.melvomex.msgviewer.clear"));
                buttonClear.setToolTipText(
                    UiString.getMessage("MsgViewer.Tooltip.Clear"));
                buttonClear.setEnabled(false);
                buttonClear.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        clear();
                    }
                });

                buttonExport = new ToolItem(toolBar, SWT.PUSH);
                buttonExport.setImage(UiIcons.get("com.melvomex.msgviewer.export"));
                buttonExport.setToolTipText(
                    UiString.getMessage("MsgViewer.Tooltip.Export"));
                buttonExport.setEnabled(false);
                buttonExport.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                        {
                        export();
                    }
                });

                // Row 2: Right border
                be = new BorderElement(
                    this, SWT.NONE,
                    isBorder ? BorderElement.ELEMENT_VERTICAL : BorderElement.ELEMENT_PLAIN);
                gridData = new GridData();
                gridData.widthHint = BORDER_SIZE;
                gridData.heightHint = BUTTON_SIZE;
                be.setLayoutData(gridData);
            }

            // Row 3: Left border
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_VERTICAL : BorderElement.ELEMENT_PLAIN);
            // The side borders stretch vertically so they match the height of the tree row.
            gridData = new GridData(GridData.VERTICAL_ALIGN_FILL |
                                        GridData.GRAB_VERTICAL);
            gridData.widthHint = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Row 3: Tree
            tree = new Tree(this, SWT.H_SCROLL |
                                  SWT.V_SCROLL |
                                  SWT.FULL_SELECTION |
                                  SWT.MULTI);
            gridData = new GridData(GridData.FILL_BOTH);
            tree.setLayoutData(gridData);

            // Row 3: Right border
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_VERTICAL : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData(GridData.VERTICAL_ALIGN_FILL |
                                        GridData.GRAB_VERTICAL);
            gridData.widthHint = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Row 4: Left corner
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_CORNER_BOTTOMLEFT : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData();
            gridData.heightHint = BORDER_SIZE;
            gridData.widthHint  = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Row 4: Bottom border
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_HORIZONTAL : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.heightHint = BORDER_SIZE;
            be.setLayoutData(gridData);

            // Bottom Right border
            be = new BorderElement(
                this, SWT.NONE,
                isBorder ? BorderElement.ELEMENT_CORNER_BOTTOMRIGHT : BorderElement.ELEMENT_PLAIN);
            gridData = new GridData();
            gridData.heightHint = BORDER_SIZE;
            gridData.widthHint  = BORDER_SIZE;
            be.setLayoutData(gridData);
        }
        else
        {
            // Fill layout
            FillLayout fillLayout = new FillLayout();
            setLayout(fillLayout);

            // Add the view
            tree = new Tree(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        }

        // Add columns to tree table
        treeColumns[COLUMN_TIME] = new TreeColumn(tree, SWT.NORMAL);
        treeColumns[COLUMN_MSGTEXT] = new TreeColumn(tree, SWT.NORMAL);
        // The length column is right-aligned so the numbers line up.
        treeColumns[COLUMN_MSGLEN] = new TreeColumn(tree, SWT.RIGHT);
        treeColumns[COLUMN_TIME].setWidth(TIME_COLUMN_WIDTH);
        treeColumns[COLUMN_MSGTEXT].setWidth(TEXT_COLUMN_WIDTH);
        treeColumns[COLUMN_MSGLEN].setWidth(LENGTH_COLUMN_WIDTH);

        // Add column titles to tree table
        treeColumns[COLUMN_TIME].setText(
            UiString.getMessage("MsgViewer.Column.Title.Time"));
        treeColumns[COLUMN_MSGTEXT].setText(
            UiString.getMessage("MsgViewer.Column.Title.Message"));
        treeColumns[COLUMN_MSGLEN].setText(
            UiString.getMessage("MsgViewer.Column.Title.Length"));

        // Format tree table
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        tree.addControlListener(new ControlAdapter()
        {
            public void controlResized(ControlEvent e)
            {
                // Determine the number of visible entries
                Rectangle rect = tree.getClientArea();
                int itemHeight = tree.getItemHeight();
                int headerHeight = tree.getHeaderHeight();
                visibleEntries =
                    (rect.height - headerHeight + itemHeight - 1) / itemHeight;
            }
        });
        tree.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                selectionChanged(event);
            }
        });

        // Set font
        fontTree = new Font(
            this.getShell().getDisplay(), DEFAULT_FONTNAME, DEFAULT_FONTSIZE, DEFAULT_FONTSTYLE);
        tree.setFont(fontTree);

        tree.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                // The font is owned by this viewer and is released when the tree is disposed.
                // Setting it to null stops a second dispose.
                if (fontTree != null)
                {
                    fontTree.dispose();
                    fontTree = null;
                }
            }
        });
    }

    /**
     * Display a text message at the end of display.
     * <br>
     * The message string is truncated if its size exceeds the String byte
     * limit (see {@link #setMaxBytesToShowOfStringMessage}).  If String
     * messages are shown as ByteBuffer messages, then the truncated text is
     * displayed as byte data.
     *
     * @param date     A string representing the date that the text was
     *                 generated.
     * @param text     A string containing the text to append.
     * @param msgLen   The message length.
     */
    public void showMessageItem(String date,
                                String text,
                                int msgLen)
    {
        // If the text exceeds the display limit, then trim the text
        String textShow = text;
        // The limit is applied to the character count of the string, not its encoded byte count.
        // With the default limit of 64, a 100-character text shows its first 64 characters.
        if (text.length() > maxBytesLimitString)
        {
            int length = Math.min(maxBytesLimitString, text.length());
            textShow = text.substring(0, length);
        }

        if (isShowStringsAsByteBuffers)
        {
            // Convert it to a ByteBuffer and display it
            ByteBuffer byteBuffer = ByteBuffer.wrap(textShow.getBytes());
            showByteBufferMessage(date, byteBuffer, msgLen);
        }
        else
        {
            // Format the date, text and length and display it
            showMessageItem(
                date, textShow, Integer.toString(msgLen), null);
        }
    }

    /**
     * Display a ByteBuffer message at the end of display.
     * <br>
     * The displayed bytes are limited to the ByteBuffer byte limit (see
     * {@link #setMaxBytesToShowOfByteBufferMessage}).
     *
     * @param date     A string representing the date that the text was
     *                 generated.
     * @param byteData A byte buffer containing the bytes to append.
     * @param msgLen   The message length.
     */
    public void showMessageItem(
            String date,
            ByteBuffer byteData,
            int msgLen)
    {
        // If the byte exceeds the display limit, then trim the buffer.
        int oldLimit = byteData.limit();
        if (byteData.limit() > maxBytesLimitByteBuffer)
        {
            // For example, a 300-byte buffer with the default limit of 128 shows only its first
            // 128 bytes. msgLen is shown unchanged, so the length column can be larger than the
            // bytes displayed.
            byteData.limit(maxBytesLimitByteBuffer);
        }

        // Display it
        showByteBufferMessage(date, byteData, msgLen);

        // Restore the ByteBuffer limit
        byteData.limit(oldLimit);
    }

    // Format and display a message from a ByteBuffer.
    private void showByteBufferMessage(String date,
                                       ByteBuffer byteDataShow,
                                       int msgLen)
    {
        // Format the byte data
        String msg = GssBytes.getByteBufferAsHexString(byteDataShow);
        // The hex dump is split into lines. The first line becomes the top-level entry, and every
        // further line is added as a child of it.
        String msgs[] = msg.split(GssCommon.LINE_SEPARATOR);

        TreeItem parent = null;
        for (int i = 0; i < msgs.length; i++)
        {
            if (i == 0)
            {
                // First line -- display the date, msg text and msg length
                parent = showMessageItem(
                    date, msgs[i], Integer.toString(msgLen), null);
            }
            else
            {
                // Subsequent lines -- display only msg text
                showMessageItem("", msgs[i], "", parent);
            }
        }
    }

    private TreeItem showMessageItem(
             String time,
             String text,
             String msgLen,
             TreeItem parent)
     {
         TreeItem treeItem = null;
         // While paused, or after the tree is disposed, the message is dropped rather than queued,
         // and null is returned. Child lines for a dropped parent are dropped too, because the
         // same check fails for them.
         if (!isPaused && tree != null && !tree.isDisposed())
         {
             // Add the trace entry to the tree table
             tree.setRedraw(false);
             if (parent == null)
             {
                 treeItem = new TreeItem(tree, SWT.NORMAL);
             }
             else
             {
                 treeItem = new TreeItem(parent, SWT.NORMAL);
             }
             treeItem.setText(COLUMN_TIME, time);
             treeItem.setText(COLUMN_MSGTEXT, text);
             treeItem.setText(COLUMN_MSGLEN, msgLen);
             // Scroll so the newest entry stays in view. With 50 top-level items and 12 visible
             // entries, item 37 becomes the top item. Math.max keeps the index at 0 while the list
             // is shorter than the view.
             tree.setTopItem(
                 tree.getItem(Math.max(0, tree.getItemCount()-visibleEntries-1)));
             // Only top-level entries count against maxMsgsLimit, so the child hex lines under a
             // ByteBuffer message never trigger purging. The oldest entries are removed first, and
             // their children go with them.
             while (tree.getItemCount() > maxMsgsLimit)
             {
                 tree.getItem(0).dispose();
             }

             tree.setRedraw(true);
         }
         // Return the item created
         return treeItem;
     }

    /**
     * Clears messages from the viewer after the user confirms it.
     * Selections are treated as follows:
     * <p>
     * <ul>
     *   <li>If any items are selected, then the selected items are removed
     *       from the viewer.</li>
     *   <li>If no items are selected, then all items, including any
     *       subtree items are removed from the viewer.</li>
     * </ul>
     */
    public void clear()
    {
        // Disposing a parent also disposes its children. Because selectionChanged selects whole
        // groups, a selected child is normally disposed along with its parent.
        TreeItem[] selTreeItems = tree.getSelection();
        if (selTreeItems.length > 0)
        {
            // Verify that the selected messages should actually be cleared
            if (GssMessageDialog.openQuestion(
                    this.getShell(),
                    UiString.getMessage("Message.Generic.Title"),
                    UiIcons.get("com.melvomex.chat.icon.grail.16"),
                    UiString.getMessage("Message.Confirm.Clear.Selected"),
                    GssMessageDialog.DEFAULT_BUTTON_NO))
            {
                // Remove all selected items from the viewer.
                for (int i = 0; i < selTreeItems.length; i++)
                {
                    selTreeItems[i].dispose();
                }
            }
        }
        else
        {
            if (GssMessageDialog.openQuestion(
                    this.getShell(),
                    UiString.getMessage("Message.Generic.Title"),
                    UiIcons.get("com.melvomex.chat.icon.grail.16"),
                    UiString.getMessage("Message.Confirm.Clear.All"),
                    GssMessageDialog.DEFAULT_BUTTON_NO))
            {
                tree.removeAll();
            }
        }
    }

    /**
     * Exports the selected items (or all items if none are selected) from
     * the viewer to a file.  Exported items include date and time, text and
     * message length.
     * <p>
     * <ul>
     *   <li>Message text is displayed as is.</li>
     *   <li>Message length is displayed as is - right justified.</li>
     *   <li>Date and time, message text and message length are separated by
     *       fixed spacing to make identifying each column easier.</li>
     * </ul>
     */
    private void export()
    {
        GssTrace t = GssTrace.getDefault();
        String methodName = "MsgViewer.export";
        // Every path through this method reaches the matching t.out at the end, including cancel
        // and the error paths.
        t.in(1, methodName);

        // Request user to select export file
        String name = null;
        FileDialog dialog =  new FileDialog(this.getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String [] {"*.txt"});
        dialog.setFilterNames(new String [] {
            UiString.getMessage("Dialog.File.Select.Text.File")
        });
        dialog.setFilterIndex(0);
        dialog.setOverwrite(true);
        // open returns null when the user cancels, and nothing is written in that case.
        name = dialog.open();
        if (name != null)
        {
            if (GssTrace.isTracing) t.info(1, methodName, 300,
                "export filename is : " + name);
            File file = new File(name);
            try
            {
                // Create the file
                file.createNewFile();

                // Verify write access
                if (!file.canWrite())
                {
                    if (GssTrace.isTracing) t.info(1, methodName, 300,
                        "unable to write to export file :" + name);
                    GssMessageDialog.openError(
                        this.getShell(),
                            UiString.getMessage("Message.Generic.Title"),
                            GssSystemMessage.getMessage("GSS1005", name));
                }
                else
                {
                    // Open the file for writing
                    // FileWriter truncates any existing content and uses the platform default
                    // encoding; it is closed whether or not the writes succeed.
                    try (FileWriter fileWriter = new FileWriter(file))
                    {

                        // Write the selected messages to the file
                        int count = 0;
                        TreeItem[] selTreeItems = tree.getSelection();
                        if (selTreeItems.length > 0)
                        {
                            // Write only selected messages to file; however,
                            // only parent entries should be written.
                            TreeItem[] treeItemArray = new TreeItem[1];
                            for (int i = 0; i < selTreeItems.length; i++)
                            {
                                TreeItem parent = selTreeItems[i].getParentItem();
                                if (parent == null)
                                {
                                    treeItemArray[0] = selTreeItems[i];
                                    // The text column width is computed separately for each call.
                                    // When only selected messages are exported, each message block
                                    // is padded to the width of its own longest line.
                                    writeMessagesToFile(fileWriter, treeItemArray);
                                    count++;
                                }
                            }
                        }
                        else
                        {
                            // Write all messages to file
                            TreeItem[] allTreeItems = tree.getItems();
                            // count holds top-level messages only, not the total number of lines
                            // written.
                            count = allTreeItems.length;
                            writeMessagesToFile(fileWriter, allTreeItems);
                        }

                        // Close the file
                        fileWriter.flush();
                        fileWriter.close();

                        // Export completed
                        if (GssTrace.isTracing) t.info(
                            1, methodName, 300,
                            "export file completed, " +
                                count + " messages written");
                        GssMessageDialog.openInformation(
                            this.getShell(),
                                UiString.getMessage("Message.Generic.Title"),
                                UiString.getMessage(
                                    "Message.Export.File.Created",
                                    new String[] {
                                        Integer.toString(count), name
                                    }));
                    }
                    catch (IOException e)
                    {
                        if (GssTrace.isTracing)
                        {
                            GssTraceException.format(
                                t, methodName,
                                "Error writing to file :" + name, e);
                        }
                        GssMessageDialog.openError(this.getShell(),
                            UiString.getMessage("Message.Generic.Title"),
                            GssSystemMessage.getMessage("GSS1007", name)
                        );
                    }

                }
            }
            catch (IOException e)
            {
                if (GssTrace.isTracing)
                {
                    GssTraceException.format(
                        t, methodName,
                        "Error creating file :" + name, e);
                }
                GssMessageDialog.openError(this.getShell(),
                    UiString.getMessage("Message.Generic.Title"),
                    GssSystemMessage.getMessage("GSS1004", name)
                );
            }
        }
        t.out(1, methodName);
    }

    // Writes selected items and any sub-items to a file.
    private void writeMessagesToFile(
        FileWriter fileWriter, TreeItem[] parentTreeItems)
    throws IOException
    {
        // Find the longest text in the message (that is how wide the text
        // column must be).
        int maxLen = findLongestMessageText(parentTreeItems);

        // Now write the parent items to file followed by any child items.
        for (int i = 0; i < parentTreeItems.length; i++)
        {
            TreeItem parentTreeItem = parentTreeItems[i];

            // Write the parent message
            writeTreeItemToFile(
                fileWriter, parentTreeItem, maxLen);

            // Write any children
            TreeItem[] children = parentTreeItem.getItems();
            if (children.length > 0)
            {
                for (int j = 0; j < children.length; j++)
                {
                    // Write the child message
                    writeTreeItemToFile(
                        fileWriter, children[j], maxLen);
                }
            }
        }
    }

    // Examines the text for each tree item and any sub-items to determine
    // the length of the longest string.  This is used to create the message
    // text column so that it can contain the longest string and keep the
    // table properly formatted.
    private int findLongestMessageText(
        TreeItem[] parentTreeItems)
    {
        int maxLen = 0;

        // Determine the longest string
        for (int i = 0; i < parentTreeItems.length; i++)
        {
            TreeItem parentTreeItem = parentTreeItems[i];
            String msgText = parentTreeItem.getText(COLUMN_MSGTEXT);
            maxLen = Math.max(maxLen, msgText.length());

            // Check any children
            TreeItem[] children = parentTreeItem.getItems();
            if (children.length > 0)
            {
                for (int j = 0; j < children.length; j++)
                {
                    // Check the child message
                    msgText = children[j].getText(COLUMN_MSGTEXT);
                    maxLen = Math.max(maxLen, msgText.length());
                }
            }
        }

        return maxLen;
    }

    // Formats and writes the time, message text and message length from a
    // TreeItem to a file.
    private void writeTreeItemToFile(
            FileWriter fileWriter, TreeItem treeItem, int msgTextWidth)
        throws IOException
    {
        // Format the tree message and write it to file
        String time = treeItem.getText(COLUMN_TIME);
        String text = treeItem.getText(COLUMN_MSGTEXT);
        String msgLen = treeItem.getText(COLUMN_MSGLEN);
        // The time is right-justified in 15 characters and the length in 10. Longer values are not
        // truncated; they widen that row.
        String timeWrite = String.format("%15s", time);
        // The text is left-justified and padded to the longest text found. For example, a width of
        // 20 pads "AB" with 18 spaces, so the length column lines up. A format width must be at
        // least 1, so texts that are all empty are padded to 1.
        String textWrite = String.format("%-" + Math.max(msgTextWidth, 1) + "s", text);
        String msgLenWrite = String.format("%10s", msgLen);

        fileWriter.write(timeWrite);
        fileWriter.write(FILE_COLUMN_SPACE);
        fileWriter.write(textWrite);
        fileWriter.write(FILE_COLUMN_SPACE);
        fileWriter.write(msgLenWrite);
        fileWriter.write(GssCommon.LINE_SEPARATOR);
    }

    // Respond to a selection change by also selecting the related parent
    // and child items.
    private void selectionChanged(Event event)
    {
        // Run this deferred on the display thread.
        tree.getDisplay().asyncExec(
            new Runnable()
            {
                public void run()
                {
                    // Process each selected item
                    TreeItem[] treeItems = tree.getSelection();
                    for (int i = 0; i < treeItems.length; i ++)
                    {
                        // Get the item's children
                        TreeItem[] children = treeItems[i].getItems();
                        // The parent and its children are always selected as a group, whichever
                        // line was clicked. This is what lets clear and export act on whole
                        // messages.
                        if (children.length > 0)
                        {
                            // Item has children -- select it and its children
                            selectParentAndChildren(treeItems[i]);
                        }
                        else
                        {
                            // Item has no children
                            TreeItem parentTreeItem = treeItems[i].getParentItem();
                            if (parentTreeItem != null)
                            {
                                // The item has a parent -- select the parent
                                // and its children
                                selectParentAndChildren(parentTreeItem);
                            }
                        }
                    }
                }
            }
        );
    }

    // Selects the parent and its children.
    private void selectParentAndChildren(TreeItem parentTreeItem)
    {
        // Item is a parent
        // Select this item plus its children
        TreeItem[] children = parentTreeItem.getItems();
        TreeItem[] selectedTreeItems = tree.getSelection();
        // The new array holds the old selection plus the parent and its children. Items that were
        // already selected can appear twice in it.
        TreeItem[] newSelectedTreeItems = new TreeItem[
            selectedTreeItems.length + 1 + children.length];

        // Populate the tree items to select
        int index = 0;
        for (int i = 0; i < selectedTreeItems.length; i++)
        {
            newSelectedTreeItems[index++] = selectedTreeItems[i];
        }
        newSelectedTreeItems[index++] = parentTreeItem;
        for (int i = 0; i < children.length; i++)
        {
            newSelectedTreeItems[index++] = children[i];
        }

        // Update the selected tree items
        tree.setSelection(newSelectedTreeItems);
    }

    /**
     * Set the font characteristics for this component.
     *
     * @param fontName  The name of the font.
     * @param fontStyle The font style.  This parameter is applied by
     *                  including the requested SWT font characteristic
     *                  (for example, NORMAL or BOLD) with a logical-or.
     * @param fontSize  The font size.
     *
     * @return True if the font could be created; otherwise, false.
     */
    public boolean setFont(String fontName,
                           int fontStyle,
                           int fontSize)
    {
        boolean result = false;

        // Create new font
        Font fontNew = new Font(
            this.getShell().getDisplay(), fontName, fontSize, fontStyle);
        if (fontNew != null)
        {
            // The new font is set before the old one is disposed, so the tree never holds a
            // disposed font.
            tree.setFont(fontNew);

            // Delete the old font - it is no longer needed
            fontTree.dispose();
            fontTree = fontNew;
            tree.layout();
            tree.redraw();
            tree.update();
            result = true;
        }

        return result;
    }

    /**
     * Sets the maximum number of messages that can be displayed in the
     * viewer before older messages are removed.
     *
     * @param maxMsgs The maximum number of messages that can be displayed.
     *                The value should be less than or equal to {@link
     *                #MAXMSGS_MAX}.  It should be greater than or equal to
     *                {@link #MAXMSGS_MIN}.
     */
    public void setMaxMessages(int maxMsgs)
    {
        // Update the maximum number of messages displayed.  Remove any that
        // exceed the new maximum.
        tree.setRedraw(false);
        maxMsgsLimit = maxMsgs;
        while (tree.getItemCount() > maxMsgsLimit)
        {
            // Lowering the limit purges the oldest top-level entries at once. Raising it only
            // allows more entries to be kept from then on.
            tree.getItem(0).dispose();
        }
        tree.setRedraw(true);
    }

    /**
     * Show string messages as byte messages.
     * <br>
     * String messages can be shown as standard text or byte data through
     * this method.  The maximum number of bytes shown for a message
     * is set by {@link #setMaxBytesToShowOfStringMessage}.
     *
     * @param isShow If true, then String messages are displayed as ByteBuffer
     *               messages.  If false, then String messages are displayed
     *               as text messages.
     */
    public void showStringMsgsAsByteBufferMsgs(boolean isShow)
    {
        isShowStringsAsByteBuffers = isShow;
    }

    /**
     * Sets the maximum number of bytes shown from a String message.
     *
     * @param limit The maximum number of bytes that are shown from a String
     *              type message; valid values are from
     *              {@link #MAXBYTES_MIN_STRING} to {@link #MAXBYTES_MAX_STRING}.
     */
    public void setMaxBytesToShowOfStringMessage(int limit)
    {
        maxBytesLimitString = limit;
    }

    /**
     * Sets the maximum number of bytes shown from a ByteBuffer message.
     *
     * @param limit The maximum number of bytes that are shown from a
     *              ByteBuffer type message; valid values are from
     *              {@link #MAXBYTES_MIN_BYTEARRAY} to
     *              {@link #MAXBYTES_MAX_BYTEARRAY}.
     */
    public void setMaxBytesToShowOfByteBufferMessage(int limit)
    {
        maxBytesLimitByteBuffer = limit;
    }
}
