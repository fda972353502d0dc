package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.common.GssCompareObjects;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * GssList class represents a selectable user interface object 
 * that displays a list of strings, with added functionality to associate
 * objects with strings.  It extends standard SWT list with ability
 * to associate objects with strings list and methods for sorting and 
 * removing multiple items.
 * <p>
 * A list may be single or multi selection.
 * <p>
 * <b>The implementation generates
 * SWT.Selection and SWT.DefaultSelection events.</b>
 * <p>
 * <dl>
 * <dt><b>Styles:</b></dt>
 * <dd>SINGLE, MULTI, H_SCROLL, V_SCROLL</dd>
 * <dt><b>Events:</b></dt>
 * <dd>Selection, DefaultSelection</dd>
 * </dl>
 * <p>
 * Note: Only one of the styles SINGLE and MULTI may be specified.
 * </p>
 * 
 */
public class GssList extends Composite implements SelectionListener{
	
	public static final String COPYRIGHT_NOTICE = "(c) Grail Software Solutions 2010, 2015";
	
	/**
	 * SWT list control for displaying list of strings.
	 */
	private List			list			= null;

	/**
	 * List of objects which user can add.
	 */
	private ArrayList<Object>	objectList 			= null;
	
	/**
	 * List of selection listeners
	 */
	private ArrayList<SelectionListener> selectionListeners = null;
	
	/**
	 * Creates a new instance of the GssList class.
	 * 
	 *  @param parent the parent composite
	 *  @param style the style (SINGLE, MULTI, H_SCROLL, V_SCROLL)
	 */
	public GssList(Composite parent, int style){
		// Border and scroll styles are removed from the composite because the inner List is given
		// the full style and draws them itself.
		super(parent, style &  (~(SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL)));
		
		// Fill layout
		FillLayout fillLayout = new FillLayout();
		setLayout(fillLayout);
		
		// Create list
		list = new List(this, style);
		
		// Add selection listener - to propagate selection events
		// to selection listeners of this class
		list.addSelectionListener(this);
		
		// List of objects
		objectList = new ArrayList<Object>();
		
		// List of selection listeners
		selectionListeners = new ArrayList<SelectionListener>();
	}
	
	/**
	 * Adds the argument to the end of the receiver's list.
	 * 
	 * @param string a new item
	 */
	public void add (String string){
		
		// The SWT list and objectList are always changed together so that an index means the same
		// item in both.
		list.add(string);
		objectList.add(string);
	}
	
	/**
	 * Adds the argument to the receiver's list at the given
	 * zero-relative index.
	 * 
	 *  @param string the new item
	 *  @param index the index for the position at which to add the new item
	 *  		     (must be greater than or equal zero)
	 */
	public void add (String string, int index){
		
		// An out of range index is left to List.add and ArrayList.add, which both throw.
		list.add(string, index);
		objectList.add(index, string);
	}
	
	/**
	 * Adds the argument to the end of the receiver's list.
	 * 
	 * @param object a new item
	 */
	public void add (Object object){
		
		// A null object throws here before either list changes, so the two lists stay in step.
		list.add(object.toString());
		objectList.add(object);
	}
	
	/**
	 * Adds the argument to the receiver's list at the given
	 * zero-relative index.
	 * 
	 *  @param object the new item
	 *  @param index the index for the position at which to add the new item
	 *  		     (must be greater than or equal zero)
	 */
	public void add (Object object, int index){
		
		list.add(object.toString(), index);
		objectList.add(index, object);
	}
	
	/**
	 * Returns object at given index.
	 * @param index
	 *            Item position.
	 * @return Object at given position.
	 */
	public Object getObject(int index) {
		
		Object object = null;
		// The bound comes from the SWT list, which relies on objectList having the same length.
		if (index >= 0 && index < list.getItemCount()) {
			
			object = objectList.get(index);
		}
		
		return object;
	}
	
	/**
	 * Returns index position of given object.
	 * 
	 * @param object
	 *            Object for which to find index position.
	 * @return Index position of the object.  If object is not found, method returns -1.
	 */
	public int indexOfObject(Object object) {
		
		return objectList.indexOf(object);
	}
	
	/**
	 * Removes the item at the given zero-relative index in the receiver. 
	 * In addition, removes object from internal ArrayList.
	 * 
	 * @param index the index for the item
	 */
	public void remove (int index){
		
		if (index >= 0 && index < list.getItemCount()) {
			
			list.remove(index);
			objectList.remove(index);
		}
	}
	
	/**
	 * Removes the object in the receiver. 
	 * In addition, removes object from internal ArrayList.
	 * 
	 * @param object the object to remove
	 */
	public void remove (Object object){
		
		// Only the first object equal under equals is removed.
		int index =  indexOfObject(object);
		if (index != -1) {
			
			remove(index);
		}
	}
	
	/**
	 * Removes all of the items from the receiver. 
	 * In addition, removes all objects from internal ArrayList.
	 */
	public void removeAll(){
		
		list.removeAll();
		objectList.clear();
	}
	
	/**
	 * Removes the items from the receiver which are between the given zero-relative start and end indices (inclusive). 
	 * @param start the start of the range
	 * @param end the end of the range
	 */
	public void remove(int start, int end){
		
		// Remove from the end so that remaining indices do not shift
		for (int i = end; i >= start; i--) {
			
			// remove(int) ignores out of range indices, so a range that goes past the end removes
			// only the items that exist.
			remove(i);
		}
	}
	
	/**
	 * Sorts the list and repopulates it.
	 * 
	 * @param numericSort Flag which indicates if list is sorted numerically or lexicographically.
	 */
	public void sort(boolean numericSort) {
		
		// The selected object is read before sorting because its index changes; in a MULTI list
		// only the first selected item is kept.
		Object selObject = getObject(getSelectionIndex());
		
		// Convert items of objectList to a normal array
		int count = objectList.size();
		Object[] objArray = new Object[count];
		// toArray fills the given array, which already has exactly the right size.
		objArray = objectList.toArray(objArray);
		
		// Sort objects using a comparator
		GssCompareObjects compareObjects = new GssCompareObjects(numericSort);
		Arrays.sort(objArray, compareObjects);
		
		// Remove all objects from objectList
		objectList.clear();
		
		// Add sorted objects into objectList
		for (int i = 0; i < count; i++) {
			objectList.add(objArray[i]);
		}
		
		// Suspend redraw while repopulating the list
		list.setRedraw(false);
		
		// Remove all items from list
		list.removeAll();

		// Add items from sorted objectList
		for (int i = 0; i < objectList.size(); i++) {
			list.add(objectList.get(i).toString());
		}
		
		if (selObject != null) {
			
			// After sorting, the first equal object gets the selection back, which is a different
			// item when duplicates exist.
			select(indexOfObject(selObject));
		}
		
		list.setRedraw(true);
	}
	
	/**
	 * Returns the zero-relative index of the item which is currently selected in the receiver, or -1 if no item is selected. 
	 * @return - the index of the selected item
	 */
	public int getSelectionIndex(){
		
		return list.getSelectionIndex();
	}

	/**
	 * Selects the item at the given zero-relative index in the receiver's list.
	 *  
	 * @param index - the index of the item to select
	 */
	public void select(int index){
		
		// The selection is set without notifying selection listeners; only events from the SWT
		// list are forwarded.
		list.select(index);
	}
	
	/**
	 * Bypasses SelectionListener.widgetDefaultSelected(SelectionEvent e) 
	 * call to propagate it to list of selection listeners of this GssList
	 *  instance.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		
		// Events from the inner list are passed on unchanged, so e.widget is the SWT List and not
		// this GssList.
		for (int i = 0; i < selectionListeners.size(); i++) {
			
			SelectionListener listener = selectionListeners.get(i);
			listener.widgetDefaultSelected(e);
		}
	}

	/**
	 * Bypasses SelectionListener.widgetSelected(SelectionEvent e) 
	 * call to propagate it to the list of selection listeners of this GssList
	 *  instance.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		for (int i = 0; i < selectionListeners.size(); i++) {
			
			SelectionListener listener = selectionListeners.get(i);
			listener.widgetSelected(e);
		}			
	}
	
	/**
	 * Adds a standard SWT selection listener.
	 * @param listener
	 *            Selection listener to add.
	 */
	public void addSelectionListener(SelectionListener listener) {
		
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
	 * Sets the background color to the given color.
	 * 
	 * @param color - the new color (or null)
	 */
	public void setBackground(Color color) {
		
		list.setBackground(color);
	}
	
	/**
	 * Sets the foreground color to the given color.
	 * 
	 * @param color - the new color (or null)
	 */
	public void setForeground(Color color) {
		
		list.setForeground(color);
	}
}
