package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * An extension of the GssCombo control.
 * <p>
 * The drop down list of the combo is kept hidden; on mouse press a
 * selection menu is shown instead, from which a single value is chosen.
 * </p>
 */
public class GssExtCombo extends GssCombo {

	public static final String COPYRIGHT_NOTICE = "(c) Grail Software Solutions 2010, 2015";
	
	/**
	 * Menu manager for the selection menu.
	 */
	private MenuManager menuManagerSelect			= null;
	
	/**
	 * Selection menu.
	 */
	private Menu		menuSelect					= null;
	
	/**
	 * Flag which indicates if menu is currently visible, in which case
	 * another mouse press dismisses it.
	 */
	private boolean		isMenuSelectVisible			= false;
	
	/**
	 * Interface for checking if an object is enabled in selection menu.
	 * If the object is not enabled, selected menu item in grayed out and
	 * object cannot be selected.
	 */
	private IGssExtComboEnabled gssExtComboEnabled	= null;
	
	/**
	 * Constructor - see {@link GssCombo#GssCombo(Composite, int)}.
	 * @param parent
	 *            Composite to which this instance is added.
	 * @param style
	 *            SWT style for the SWT.ComboBox.
	 * @param gssExtComboEn
	 * 			  Optional {@link IGssExtComboEnabled gssExtComboEnabled}.
	 */
	public GssExtCombo(Composite parent, int style, IGssExtComboEnabled gssExtComboEn) {
		// This class uses the protected combo and objectList fields from GssCombo.
		super(parent, style);
		
		gssExtComboEnabled = gssExtComboEn;
		
		// Menu manager for the selection menu.
		menuManagerSelect = new MenuManager();
		menuManagerSelect.setRemoveAllWhenShown(true);
		menuManagerSelect.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				fillSelectionMenu();
			}
		});

		// Selection menu
		menuSelect = menuManagerSelect.createContextMenu(combo);
		
		// Mouse listener - toggles the selection menu on mouse down
		MouseListener mouseListener = new MouseListener() {

			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {

				// Prevent updates while dismissing and displaying the menu
				combo.setRedraw(false);
				
				// Get current selection
				int index = getSelectionIndex();
				
				// Hide the drop down, if any
				combo.setListVisible(false);
				
				// Restore the selection
				select(index);
				
				// Allow redraw
				combo.setRedraw(true);
				
				// As in GssExt1Combo, the flag is cleared only here and when an action runs, so a
				// menu closed another way takes an extra press to reopen.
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
		combo.addMouseListener(mouseListener);
	}
	
	/**
	 * See {@link GssCombo#add(Object)}.
	 */
	public void add(Object object) {
		
		super.add(object);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}

	/**
	 * See {@link GssCombo#add(Object, int)}.
	 */
	public void add(Object object, int index) {
		
		super.add(object, index);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}

	/**
	 * See {@link GssCombo#add(String)}.
	 */
	public void add(String string) {

		super.add(string);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}

	/**
	 * See {@link GssCombo#add(String, int)}.
	 * @param index
	 *            Position at which to add object.
	 */
	public void add(String string, int index) {

		super.add(string, index);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}

	/**
	 * See {@link GssCombo#remove(int)}.
	 */
	public void remove(int index) {
		
		super.remove(index);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}

	/**
	 * See {@link GssCombo#remove(Object)}.
	 */
	public void remove(Object object) {
		
		super.remove(object);
		
		// Keep the drop down list of the combo empty
		combo.setVisibleItemCount(0);
	}
	
	/**
	 * Sets background color.
	 * @param color
	 *            Background color to set.
	 */
	public void setBackground(Color color) {
		
		// Colors are applied to the inner combo only; the composite itself keeps its own colors.
		combo.setBackground(color);
	}
	
	/**
	 * Sets foreground color.
	 * @param color
	 *            Foreground color to set.
	 */
	public void setForeground(Color color) {
		
		combo.setForeground(color);
	}

	/**
	 * Fills the selection menu with one item per object.
	 */
	private void fillSelectionMenu() {

		for (int i = 0; i < objectList.size(); i++) {
			final int index = i;
			Action action = new Action() {

				public void run() {
					
					// Unlike GssExt1Combo, no selection event is sent here; any notification
					// relies on what GssCombo.select does.
					select(index);
					isMenuSelectVisible = false;
				}
			};

			action.setText(objectList.get(i).toString());
			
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
		pt.x = 0;
		pt = toDisplay(pt);
		menuSelect.setLocation(pt.x, pt.y);
		menuSelect.setVisible(true);
	}
}
