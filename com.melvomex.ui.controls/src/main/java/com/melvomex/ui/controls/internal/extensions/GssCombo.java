/*
 * Wraps an SWT Combo in a fill-layout composite and keeps a parallel list of arbitrary objects,
 * showing each one's toString text, so callers can add, look up, remove and sort by object instead
 * of by string. Each add and remove changes the combo and objectList at the same index, so item i
 * of the combo always shows objectList element i. The wrapper listens to the inner combo and
 * passes each selection and modify event on to its own listener lists, while focus, enablement and
 * colours go straight to the combo.
 */
package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.common.GssCompareObjects;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represent a Combo.
 * 
 * @see org.eclipse.swt.widgets.Combo
 */
public class GssCombo extends Composite implements SelectionListener, 
        ModifyListener {
  public final static String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

  protected Combo combo = null;
  
  protected ArrayList<Object> objectList = null;

  private ArrayList<SelectionListener> selectionListeners = null;
  private ArrayList<ModifyListener> modifyListeners = null;

  /**
   * Class Constructor
   * 
   * @param a_parent
   *          parent composite
   * @param a_style
   *          combo style
   */
  public GssCombo(final Composite a_parent, final int a_style) {
    // Scroll bits are stripped only from the wrapper composite; the combo at the next step still
    // gets the full style.
    super(a_parent, a_style & ~(SWT.H_SCROLL | SWT.V_SCROLL));
    final FillLayout l_FillLayout = new FillLayout();
    setLayout(l_FillLayout);
    combo = new Combo(this, a_style);
    combo.addSelectionListener(this);
    combo.addModifyListener(this);
    objectList = new ArrayList<Object>();
    
    selectionListeners = new ArrayList<SelectionListener>();
    modifyListeners = new ArrayList<ModifyListener>();
  }

  public void add(final String a_Text) {
    combo.add(a_Text);
    objectList.add(a_Text);
  }

  /**
   * An index outside 0..item count makes combo.add throw before the list changes, so both stay the
   * same length.
   */
  public void add(final String a_Text, final int a_Index) {
    combo.add(a_Text, a_Index);
    objectList.add(a_Index, a_Text);
  }

  public void add(final Object a_Object) {
    // A null object throws here, before either the combo or the list is changed.
    combo.add(a_Object.toString());
    objectList.add(a_Object);
  }

  public void add(final Object a_Object, final int a_Index) {
    combo.add(a_Object.toString(), a_Index);
    objectList.add(a_Index, a_Object);
  }

  public Object getObject(final int a_Index) {
    Object l_Return = null;

    // An index of -1, which getSelectionIndex returns when nothing is selected, gives null instead
    // of an exception.
    if (a_Index >= 0 && a_Index < combo.getItemCount()) {
      l_Return = objectList.get(a_Index);
    }

    return l_Return;
  }

  public int indexOfObject(final Object a_Object) {
    // Matches by equals and returns the first hit, or -1 when absent.
    return objectList.indexOf(a_Object);
  }

  public void remove(final int a_Index) {
    if (a_Index >= 0 && a_Index < combo.getItemCount()) {
      combo.remove(a_Index);
      objectList.remove(a_Index);
    }
  }

  public void remove(final Object a_Object) {
    final int l_Index = indexOfObject(a_Object);
    if (l_Index != -1) {
      // Only the first equal object is removed; later duplicates stay.
      remove(l_Index);
    }
  }

  public void removeAll() {
    combo.removeAll();
    objectList.clear();
  }

  public void remove(final int a_From, final int a_To) {
    // Remove from the end so that the remaining indices do not shift.
    for (int a_Index = a_To; a_Index >= a_From; a_Index--) {
      // Indexes outside the item count are skipped silently; for example remove(2, 4) removes 4,
      // then 3, then 2.
      remove(a_Index);
    }
  }

  public void sort(final boolean a_NumericSort) {
    // The selected object is kept so the selection can be restored after the list is rebuilt.
    final Object l_Selection = getObject(getSelectionIndex());

    final int l_Size = objectList.size();
    Object[] l_Array = new Object[l_Size];
    l_Array = objectList.toArray(l_Array);
    final GssCompareObjects l_CompareObjects = new GssCompareObjects(a_NumericSort);

    Arrays.sort(l_Array, l_CompareObjects);

    // Drawing stays off while the items are cleared and refilled, and is turned back on only after
    // the selection is restored.
    combo.setRedraw(false);
    removeAll();

    for (int i = 0; i < l_Array.length; i++) {
      // Items are re-added through add(Object), so each new label is the object's toString.
      add(l_Array[i]);
    }

    if (l_Selection != null) {
      // With equal duplicates, the first one in the new order is selected.
      select(indexOfObject(l_Selection));
    }

    combo.setRedraw(true);
  }

  public int getSelectionIndex() {
    return combo.getSelectionIndex();
  }

  public void select(final int a_Index) {
    combo.select(a_Index);
  }

  public int getItemCount() {
    return combo.getItemCount();
  }
  
  public void widgetDefaultSelected(SelectionEvent e) {
    for (int i = 0; i < selectionListeners.size(); i++) {
      SelectionListener listener = selectionListeners.get(i);
      // The event comes from the inner combo, so its widget field is the combo, not this wrapper.
      listener.widgetDefaultSelected(e);
    }
  }
  
  public void widgetSelected(SelectionEvent e) {
    for (int i = 0; i < selectionListeners.size(); i++) {
      SelectionListener listener = selectionListeners.get(i);
      listener.widgetSelected(e);
    }
  }
  
  public void modifyText(ModifyEvent e) {
    for (int i = 0; i < modifyListeners.size(); i++) {
      ModifyListener listener = modifyListeners.get(i);
      listener.modifyText(e);
    }
  }

  public void addSelectionListener(SelectionListener listener) {
    selectionListeners.add(listener);
  }
  
  public void removeSelectionListener(SelectionListener listener) {
    selectionListeners.remove(listener);
  }
  
  public void addModifyListener(ModifyListener listener) {
    modifyListeners.add(listener);
  }
  
  public void removeModifyListener(ModifyListener listener) {
    modifyListeners.remove(listener);
  }

  public String getText() {
    return combo.getText();
  }
  
  @Override
  public void addFocusListener(FocusListener listener) {
    // combo is null until the constructor assigns it, and until then the call does nothing.
    if (combo != null) {
      combo.addFocusListener(listener);
    }
  }
  
  @Override
  public void removeFocusListener(FocusListener listener) {
    if (combo != null) {
      combo.removeFocusListener(listener);
    }
  }
  
  @Override
  public void setEnabled(boolean enabled) {
    if (combo != null) {
      combo.setEnabled(enabled);
    }
  }
  
  @Override
  public boolean getEnabled() {
    // The composite's own state counts only while combo is null; after that the combo's state is
    // returned.
    boolean result = super.getEnabled();
    if (combo != null) {
      result = combo.getEnabled();
    }
    return result;
  }
  
  public void setBackground(Color color) {
    combo.setBackground(color);
  }
  
  public void setForeground(Color color) {
    combo.setForeground(color);
  }

}
