package com.melvomex.ui.controls.internal.extensions;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * A combo-like control.
 * <p>
 * It consists of a read only text control which displays the selected item
 * and a painted arrow button.  Clicking either of them shows a menu
 * from which a single value is chosen.
 * </p>
 * <p>
 * <b>The implementation generates
 * SWT.Selection events.</b>
 * </p>
 */
public class GssExt1Combo extends Composite {

	public static final String COPYRIGHT_NOTICE = "(c) Grail Software Solutions 2010, 2015";

	/**
	 * Value of selection index when no value is choosen
	 */
	public static final int SELECTED_NONE = -1;

	/**
	 * Text control which displays the selected item.
	 */
	private Text			text			= null;

	/**
	 * Label on which the arrow button is painted.
	 */
	private Label			buttonSelect	= null;

	/**
	 * List of generic objects.
	 */
	private ArrayList<Object>	objectList		= null;

	/**
	 * Selection index.
	 */
	private int indexSelected = SELECTED_NONE;

	/**
	 * List of SelectionListeners
	 */
	private ArrayList<SelectionListener>	selectionListeners	= null;
	
	/**
	 * Menu manager for the selection menu.
	 */
	private MenuManager menuManagerSelect	= null;

	/**
	 * Selection menu.
	 */
	private Menu		menuSelect			= null;

	/**
	 * Flag which indicates if menu is currently visible, in which case
	 * another mouse press dismisses it.
	 */
	private boolean		isMenuSelectVisible	= false;
	
	/**
	 * Interface for checking if an object is enabled in selection menu.
	 * If the object is not enabled, selected menu item in grayed out and
	 * object cannot be selected.
	 */
	private IGssExtComboEnabled gssExtComboEnabled	= null;
	
	/**
	 * The background color of the control.
	 */
	private Color		colorBG				= null;

	/**
	 * The foreground color of the control.
	 */
	private Color		colorFG				= null;
	
	/**
	 * The arrow cursor.
	 */
	private Cursor		cursorArrow			= null;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Composite to which this instance is added.
	 * @param style
	 *            SWT style for the composite.
	 * @param gssExtComboEn
	 * 			  Optional {@link IGssExtComboEnabled gssExtComboEnabled}.
	 */
	public GssExt1Combo(Composite parent, int style, IGssExtComboEnabled gssExtComboEn) {
		// SWT.BORDER is always added, so the composite draws a border even when the caller's style
		// leaves it out.
		super(parent, style | SWT.BORDER);
		
		gssExtComboEnabled = gssExtComboEn;

		// GridLayout
		GridLayout gridLayout = new GridLayout();
		// Three columns are declared but only the text and the arrow label are placed, so both sit
		// on the first row.
		gridLayout.numColumns = 3;
		// Zero spacing and margins make the text and the arrow look like a single field inside the
		// border.
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);
		
		// Text control
		text = new Text(this, SWT.NONE);
		// The text is read only; the value changes only through select(), which a menu choice or a
		// caller invokes.
		text.setEditable(false);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		text.setLayoutData(gridData);
		
		// Hovering over the text switches to the arrow cursor so the field does not look like an
		// editable text box.
		text.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseHover(MouseEvent e) {
				text.setCursor(cursorArrow);
			}
		});

		// Button to select
		buttonSelect = new Label(this, SWT.NONE);
		gridData = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_END);
		// The arrow column is 18 pixels wide; paintSelectButton scales the triangle to this width
		// and the label height.
		gridData.widthHint = 18;
		buttonSelect.setLayoutData(gridData);
		// The label starts with the text background so the button area matches the field before
		// the first custom paint.
		buttonSelect.setBackground(text.getBackground());
		
		// Paint button background
		buttonSelect.addPaintListener(new PaintListener() {
			
			public void paintControl(PaintEvent e) {
				paintSelectButton(e.gc);
			}
		});

		// Menu manager for the selection menu.
		menuManagerSelect = new MenuManager();
		// The menu is emptied each time it is shown and filled again by fillSelectionMenu, so adds
		// and removes show up on the next open.
		menuManagerSelect.setRemoveAllWhenShown(true);
		menuManagerSelect.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				fillSelectionMenu();
			}
		});

		// Selection menu
		menuSelect = menuManagerSelect.createContextMenu(text);
		// A menu closed by Escape or a click elsewhere clears the flag, so the next press opens it.
		menuSelect.addMenuListener(new MenuAdapter() {
			public void menuHidden(MenuEvent e) {
				isMenuSelectVisible = false;
			}
		});
		// The menu belongs to the shell, so it and its manager are disposed with this control.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				menuManagerSelect.dispose();
			}
		});
		
		// Mouse listener - toggles the selection menu on mouse down
		MouseListener mouseListener = new MouseListener() {

			public void mouseUp(MouseEvent e) {
				
			}

			public void mouseDown(MouseEvent e) {
				
				// The flag is set by this listener and cleared when the menu is hidden, so a press
				// while the menu is shown closes it.
				if (isMenuSelectVisible) {
					
					menuSelect.setVisible(false);
					isMenuSelectVisible = false;
				} else {
					// Display selection menu
					displaySelectionMenu();
					isMenuSelectVisible = true;
				}
			}

			public void mouseDoubleClick(MouseEvent e) {
				
			}
		};
		
		// Add mouse listener
		text.addMouseListener(mouseListener);
		buttonSelect.addMouseListener(mouseListener);

		// Create list of objects and selection listeners
		objectList = new ArrayList<Object>();
		selectionListeners = new ArrayList<SelectionListener>();
		
		// Colors and cursor
		colorBG = text.getBackground();
		colorFG = text.getForeground();
		// System cursors belong to the display, so this one is never disposed here.
		cursorArrow = this.getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
	}
	
	/**
	 * Adds an object at the end of list of objects.
	 * <p>
	 * The result of calling <pre><code>toString</code></pre> for the object is
	 * used for displaying to user.
	 * </p>
	 * @param object
	 *            Object to add.
	 */
	public void add(Object object) {
		
		objectList.add(object);
	}

	/**
	 * Adds an object at a given position of list of objects.
	 * <p>
	 * The result of calling <pre><code>toString</code></pre> for the object is
	 * used for displaying to user.
	 * </p>
	 * @param object
	 *            Object to add.
	 * @param index
	 *            Position at which to add object.
	 */
	public void add(Object object, int index) {
		
		objectList.add(index, object);
		// The selected index follows its object
		if (index <= indexSelected) {
			indexSelected++;
		}
	}

	/**
	 * Adds a string at the end of list of objects.
	 * <p>
	 * The string is used for displaying to user.
	 * </p>
	 * @param string
	 *            String to add.
	 */
	public void add(String string) {

		objectList.add(string);
	}

	/**
	 * Adds a string at a given position of list of objects.
	 * <p>
	 * The string is used for displaying to user.
	 * </p>
	 * @param string
	 *            String to add.
	 * @param index
	 *            Position at which to add object.
	 */
	public void add(String string, int index) {

		objectList.add(index, string);
		// The selected index follows its object
		if (index <= indexSelected) {
			indexSelected++;
		}
	}

	/**
	 * Removes an object at a given index position.
	 * 
	 * @param index
	 *            Index position at which to remove object.
	 */
	public void remove(int index) {
		
		// An out of range index is ignored rather than thrown. The selected index follows its
		// object; removing the selected object clears the selection and the text.
		if (index >= 0 && index < objectList.size()) {
			
			objectList.remove(index);
			if (index == indexSelected) {
				indexSelected = SELECTED_NONE;
				text.setText("");
			} else if (index < indexSelected) {
				indexSelected--;
			}
		}
	}

	/**
	 * Removes a given object.
	 * 
	 * @param object
	 *            Object to remove.
	 */
	public void remove(Object object) {
		
		int index = indexOfObject(object);
		// indexOf matches with equals, so only the first equal object is removed.
		if (index != -1)
			remove(index);
	}

	/**
	 * Removes all objects.
	 */
	public void removeAll() {
		
		// Clearing the list also clears the selection and the displayed text.
		objectList.clear();
		indexSelected = SELECTED_NONE;
		text.setText("");
	}

	/**
	 * Selects an object at a given index.
	 * @param index
	 *            Index position at which to select the object.
	 */
	public void select(int index) {
		
		// An out of range index, including SELECTED_NONE, is ignored, so this method cannot clear
		// the selection.
		if (index >= 0 && index < objectList.size()) {
			
			indexSelected = index;
			// Selecting from code sets the text, which fires modify listeners, but it does not
			// notify selection listeners; only a menu choice does.
			text.setText(objectList.get(index).toString());
		}
	}

	/**
	 * Sets enabled state of the control.
	 * 
	 * @param enabled
	 *            Enabled state of the control.
	 */
	public void setEnabled(boolean enabled) {
		
		if (text != null) {
			
			text.setEnabled(enabled);
		}
		if (buttonSelect != null) {
			
			buttonSelect.setEnabled(enabled);
		}
	}
	
	/**
	 * Returns enabled state of the control.
	 * <p><b>NOTE:</b> This method does not check if selected object
	 * is enabled, it only check if the control as a whole is enabled
	 * or disabled.</p>
	 * @return
	 * 		<code>true</code> if enabled, otherwise <code>false</code>.
	 */
	public boolean getEnabled() {
		
		boolean result = false;
		
		// Only the arrow label is checked, since setEnabled always changes the text and the label
		// together.
		if (buttonSelect != null) {
			
			result = buttonSelect.getEnabled();
		}
		
		return result;
	}

	/**
	 * Returns number of objects in the list.
	 * @return Number of objects in the list.
	 */
	public int getItemCount() {
		
		return objectList.size();
	}

	/**
	 * Returns index of selected object.
	 * @return Index of selected object.
	 */
	public int getSelectionIndex() {
		
		return indexSelected;
	}

	/**
	 * Returns object with given index position.
	 * 
	 * @param index
	 *            Index position of object to return.
	 * @return Object with given index.
	 */
	public Object getObject(int index) {
		
		Object object = null;
		// Null is returned both for an out of range index and for a stored null element.
		if (index >= 0 && index < objectList.size())
			object = objectList.get(index);
		
		return object;
	}

	/**
	 * Returns text in selected text field of the control.
	 * @return Text in selected text field of the control.
	 */
	public String getText() {
		
		return text.getText();
	}

	/**
	 * Returns index position of given object in an internal list of objects.
	 * 
	 * @param object
	 *            Objectt for which to search.
	 * @return Index position of the object in the list.  If object is not found,
	 * returns -1.
	 */
	public int indexOfObject(Object object) {
		
		return objectList.indexOf(object);
	}

	/**
	 * Adds a standard SWT selection listener.
	 * @param listener
	 *            Selection listener to add.
	 */
	public void addSelectionListener(SelectionListener listener) {

		// Duplicates are allowed, so a listener added twice is notified twice.
		selectionListeners.add(listener);
	}
	
	/**
	 * Removes a standard SWT selection listener.
	 * @param listener
	 *            Selection listener to remove
	 */
	public void removeSelectionListener(SelectionListener listener) {

		selectionListeners.remove(listener);
	}

	/**
	 * Adds a standard SWT modify listener.
	 * @param listener
	 *            Modify listener to add.
	 */
	public void addModifyListener(ModifyListener listener) {
		
		if (text != null) {
			// Modify listeners go on the inner text, so they fire on every setText made by
			// select().
			text.addModifyListener(listener);
		}
	}

	/**
	 * Removes a standard SWT modify listener.
	 * @param listener
	 *            Modify listener to remove.
	 */
	public void removeModifyListener(ModifyListener listener) {
		
		if (text != null) {
			text.removeModifyListener(listener);
		}
	}

	/**
	 * Adds a standard SWT focus listener.
	 * @param listener
	 *            Focus listener to add.
	 */
	public void addFocusListener(FocusListener listener) {
	
    	if (text != null) {
    		
    		text.addFocusListener(listener);
    	}
    	if (buttonSelect != null) {
    		
    		buttonSelect.addFocusListener(listener);
    	}
    }

	/**
	 * Removes a standard SWT focus listener.
	 * @param listener
	 *            Focus listener to remove.
	 */
	public void removeFocusListener(FocusListener listener) {
    	
    	if (text != null) {
    		
    		text.removeFocusListener(listener);
    	}
    	if (buttonSelect != null) {
    		
    		buttonSelect.removeFocusListener(listener);
    	}
    }
	
	/**
	 * Sets background color.
	 * @param color
	 *            Background color to set.
	 */
	public void setBackground(Color color) {
		
		if (text != null) {
			text.setBackground(color);
		}
		if (buttonSelect != null) {
			buttonSelect.setBackground(color);
		}
		// The color is also kept for paintSelectButton, which fills the arrow area with colorBG.
		colorBG = color;
	}
	
	/**
	 * Sets foreground color.
	 * @param color
	 *            Foreground color to set.
	 */
	public void setForeground(Color color) {
		
		if (text != null) {
			text.setForeground(color);
		}
		if (buttonSelect != null) {
			buttonSelect.setForeground(color);
		}
		colorFG = color;
	}

	/**
	 * Fills the selection menu with one item per object.
	 */
	private void fillSelectionMenu() {

		for (int i = 0; i < objectList.size(); i++) {
			// The loop index is copied to a final local because the anonymous Action captures it.
			final int index = i;
			final GssExt1Combo thisInstance = this;
			Action action = new Action() {

				public void run() {
					select(index);
					
					// Notify all widget selection listeners
					Event event     = new Event();
					// The event carries this composite as widget and item, so listeners see the
					// combo and not the inner text or label.
					event.widget    = thisInstance;
					SelectionEvent selEvent = new SelectionEvent(event);
					selEvent.item   = thisInstance;
					Iterator<SelectionListener> iter = selectionListeners.iterator();
					while (iter.hasNext()) {
						SelectionListener selListener = iter.next();
						selListener.widgetSelected(selEvent);
					}

					// Choosing an item closes the menu, so the flag is cleared for the next press
					// to open it again.
					isMenuSelectVisible = false;
				}
			};

			action.setText(objectList.get(i).toString());
			
			// With no enabled checker every item stays enabled; otherwise a disabled item is
			// grayed out and cannot be chosen.
			if (gssExtComboEnabled != null) {
				
				action.setEnabled(gssExtComboEnabled.isEnabled(objectList.get(index)));
			}
			
			menuManagerSelect.add(action);
		}
	}

	/**
	 * Displays the selection menu below the control.
	 */
	private void displaySelectionMenu() {

		Point pt = getSize();
		// The menu opens at the left edge and the bottom of the control, for example size 120x22
		// gives local point (0,22) before it is converted to display coordinates.
		pt.x = 0;
		pt = toDisplay(pt);
		menuSelect.setLocation(pt.x, pt.y);
		menuSelect.setVisible(true);
	}
	
	/**
	 * Paints arrow buton.
	 * @param gc - GC for painting button background.
	 */
	private void paintSelectButton(GC gc) {
		
		int[] points = new int[6];
		
		boolean isAdvancedGraphics = false;
		// Advanced mode may be unavailable; getAdvanced reports whether it took effect before
		// antialiasing is turned on.
		gc.setAdvanced(true);
		isAdvancedGraphics = gc.getAdvanced();
		if (isAdvancedGraphics) {
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
		}
		
		gc.setBackground(colorBG);
		gc.setForeground(colorFG);
		
		Point size = buttonSelect.getSize();
		// The whole label is filled first so the old arrow does not remain after a color change.
		gc.fillRectangle(0, 0, size.x, size.y);
		
		gc.setBackground(colorFG);
		gc.setForeground(colorFG);
		
		// The triangle sits inside 30% side margins and 40% top and bottom margins; for 18x20 the
		// points are (5,8), (13,8) and (9,12).
		int offsetX = 3*size.x/10;
		int offsetY = 4*size.y/10;
		points[0] = offsetX;
		points[1] = offsetY;
		points[2] = size.x-offsetX;
		points[3] = offsetY;
		points[4] = size.x/2;
		points[5] = size.y-offsetY;
		gc.fillPolygon(points);
	}
}
