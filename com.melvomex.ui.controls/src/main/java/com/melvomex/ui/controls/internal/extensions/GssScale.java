package com.melvomex.ui.controls.internal.extensions;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Widget;

/**
 * GssScale is a scale control that provides a means for selecting an integral
 * value from an inclusive range of minimum to maximum values.
 * <P>
 * You can also set the scale's minimum and maximum as well as provide the means
 * for a user selection via the mouse and keyboard (arrows, Pg up, Pg dn, Home
 * and End).
 */
public class GssScale extends Composite implements SelectionListener {

   public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

   private static final int DEFAULT_SCALE_MIN_VALUE = 0;

   private static final int DEFAULT_SCALE_MAX_VALUE = 100;

   /**
    * Fixed at construction from the style bits; the vertical form inverts the scale, because a
    * native vertical scale puts its minimum at the top.
    */
   private boolean isVertical = false;

   /**
    * True only while minValue is negative; the native Scale is then shifted up by mapDelta so its
    * range never goes below zero.
    */
   private boolean isMapped = false;

   private int mapDelta = 0;

   private Scale scale = null;

   private Label labelMin = null;

   private Label labelMax = null;

   private Label labelValue = null;

   // these are the scale values as set in the call to the scale control when
   // the isMapped value is true, i.e. mapDelta offset has been applied.
   private int minScale = DEFAULT_SCALE_MIN_VALUE;

   private int maxScale = DEFAULT_SCALE_MAX_VALUE;

   // these are the values displayed on this control and the min values
   // essentially removes the mapDelta offset.
   private int minValue = DEFAULT_SCALE_MIN_VALUE;

   private int maxValue = DEFAULT_SCALE_MAX_VALUE;

   /**
    * With the default 0..100 range this starts at 50, but it is overwritten by calculateValue()
    * from the native selection during construction.
    */
   private int value = (maxValue - minValue) / 2;

   private ArrayList<SelectionListener> selListeners = null;

   // *******************
   // *** Constructor ***
   // *******************
   /**
    * Create a scale control. The range defaults to 0 - 100.
    * 
    * @param parent
    *           Composite This widget's parent.
    * @param style
    *           int The style of control to construct. Scale style can be
    *           SWT.VERTICAL or SWT.HORIZONTAL, hints as to how the scale is to
    *           be displayed.
    */
   public GssScale(final Composite parent, final int style) {
      // The given style is applied to the inner Scale rather than this composite; the composite
      // itself is always SWT.NONE.
      super(parent, SWT.NONE);

      selListeners = new ArrayList<SelectionListener>();

      // Computes minScale and maxScale without touching the Scale, which does not exist yet; the
      // values are applied just below via setMinimum and setMaximum.
      calculateScaleRange(false);

      if ((style & SWT.VERTICAL) == SWT.VERTICAL) {

         isVertical = true;
      }

      if (isVertical) {

         GridLayout gridLayout = new GridLayout();
         gridLayout.numColumns = 3;
         gridLayout.horizontalSpacing = 0;
         this.setLayout(gridLayout);

         // Vertical layout: the scale spans five rows in column one, column two is filler, and
         // column three stacks max, value and min from top to bottom to match the inverted scale.
         scale = new Scale(this, style);
         scale.setMinimum(minScale);
         scale.setMaximum(maxScale);
         scale.addSelectionListener(this);
         GridData gridData = new GridData(GridData.FILL_VERTICAL);
         gridData.verticalSpan = 5;
         scale.setLayoutData(gridData);

         labelMax = new Label(this, SWT.NONE);
         labelMax.setText(String.valueOf(maxValue));
         gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
         labelMax.setLayoutData(gridData);

         Label label = new Label(this, SWT.NONE);
         gridData = new GridData(GridData.FILL_BOTH);
         gridData.verticalSpan = 5;
         label.setLayoutData(gridData);

         label = new Label(this, SWT.NONE);
         gridData = new GridData(GridData.FILL_VERTICAL);
         label.setLayoutData(gridData);

         labelValue = new Label(this, SWT.BORDER);
         gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
         labelValue.setLayoutData(gridData);

         // This must run after labelValue exists and after the scale range has been set, because
         // it reads the scale selection and writes the label.
         calculateValue();

         // create 1 seperator label, to maintain the look and feel of a slider,
         // i.e. no jumps when scrolling
         label = new Label(this, SWT.NONE);
         gridData = new GridData(GridData.FILL_VERTICAL);
         label.setLayoutData(gridData);

         labelMin = new Label(this, SWT.NONE);
         labelMin.setText(String.valueOf(minValue));
         gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
         labelMin.setLayoutData(gridData);

      } else {

         GridLayout gridLayout = new GridLayout();
         // Horizontal layout: the scale takes the full first row, and the row below holds min,
         // filler, value, filler and max across five columns.
         gridLayout.numColumns = 5;
         gridLayout.verticalSpacing = 0;
         this.setLayout(gridLayout);

         scale = new Scale(this, style);
         scale.setMinimum(minScale);
         scale.setMaximum(maxScale);
         scale.addSelectionListener(this);
         GridData gridData = new GridData(GridData.FILL_BOTH);
         gridData.horizontalSpan = 5;
         scale.setLayoutData(gridData);

         labelMin = new Label(this, SWT.NONE);
         labelMin.setText(String.valueOf(minValue));
         gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
         labelMin.setLayoutData(gridData);

         Label label = new Label(this, SWT.NONE);
         gridData = new GridData(GridData.FILL_HORIZONTAL);
         label.setLayoutData(gridData);

         labelValue = new Label(this, SWT.BORDER);
         gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
         labelValue.setLayoutData(gridData);

         calculateValue();

         label = new Label(this, SWT.NONE);
         gridData = new GridData(GridData.FILL_HORIZONTAL);
         label.setLayoutData(gridData);

         labelMax = new Label(this, SWT.NONE);
         labelMax.setText(String.valueOf(maxValue));
         gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
         labelMax.setLayoutData(gridData);
      }

      addDisposeListener(new DisposeListener() {

         public void widgetDisposed(final DisposeEvent e) {
            disposeGssScale();
         }
      });
   }

   /**
    * Dispose any GSS scale specific widgets.
    * <p>
    * This is similar to the dispose() method of a control.
    * 
    * @param none
    * @return none
    */
   private void disposeGssScale() {

      // The inner listener is detached on dispose; the external listener list itself is not
      // cleared here.
      scale.removeSelectionListener(this);
   }

   /**
    * Calculate the actual value to be set into the labelValue control.
    * <p>
    * Take into account if the original minimum value set for this control was
    * negative, which would cause an offset/delta. Also insure that the value
    * reflects an inverted scale for the case of a vertical mode of operation.
    * <p>
    * Always add one blank characters on each side of the value to be displayed,
    * to prevent ellipses for single digit value display.
    * 
    * @param none
    * @return none
    */
   private void calculateValue() {

      if (isMapped || isVertical) {

         final int scaleValue = scale.getSelection();
         if (isVertical) {

            // Inverts the vertical reading so the top shows max, e.g. with range -10..10, mapDelta
            // is 10, and a scale selection of 5 shows 10 - (5 - 10) + (-10) = 5.
            value = maxValue - (scaleValue - mapDelta) + minValue;

         } else {

            // The mapDelta shift is removed for display, e.g. with range -10..10 a scale selection
            // of 0 shows -10.
            value = scaleValue - mapDelta;
         }
      } else {

         value = scale.getSelection();
      }

      // The value is padded with a space on each side so a single digit is not cut to an ellipsis,
      // and layout() then resizes the label for the new width.
      labelValue.setText(" " + value + " ");
      layout();
   }

   /**
    * Add a specific selection listener to this scale control to obtain feedback
    * upon selection.
    * 
    * @param listener
    *           SelectionListener
    * @return none
    * @see #removeSelectionListener(SelectionListener)
    */
   public void addSelectionListener(SelectionListener listener) {

      // The same listener is never registered twice, so each listener is notified once per
      // selection.
      if (!selListeners.contains(listener)) {

         selListeners.add(listener);
      }
   }

   /**
    * Return the increment for the scale slider.
    * 
    * @param none
    * @return int - scale slider increment
    */
   public int getIncrement() {

      return scale.getIncrement();
   }

   /**
    * Return the maximum value allowed for this control.
    * 
    * @param none
    * @return int - control maximum value
    */
   public int getMaximum() {

      return maxValue;
   }

   /**
    * Return the minimum value allowed for this control.
    * 
    * @param none
    * @return int - control minimum value
    */
   public int getMinimum() {

      return minValue;
   }

   /**
    * Return the page increment for the scale slider.
    * 
    * @return int - scale slider page increment
    */
   public int getPageIncrement() {

      return scale.getPageIncrement();
   }

   /**
    * Get the current selection in the control.
    * 
    * @param none
    * @return int - selection
    */
   public int getSelection() {

      return value;
   }

   /**
    * Remove a specific selection listener to this scale control.
    * 
    * @param listener
    *           SelectionListener
    * @return none
    * @see #addSelectionListener(SelectionListener)
    */
   public void removeSelectionListener(SelectionListener listener) {

      if (selListeners.contains(listener)) {

         selListeners.remove(listener);
      }
   }

   /**
    * Enable/disable this custom scale control.
    * <p>
    * Save for the actual scale control itself, all the other labels need to be
    * enable/disabled as well.
    * 
    * @param enabled
    *           New state for this scale's enable condition.
    * @return none
    */
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      scale.setEnabled(enabled);
      labelMin.setEnabled(enabled);
      labelValue.setEnabled(enabled);
      labelMax.setEnabled(enabled);
   }

   /**
    * Set the increment for the scale slider.
    * <p>
    * Set the scale control's increment as per the given argument, essentially a
    * passthru call directly to the scale sliter control's increment.
    * 
    * @param increment
    *           New increment - difference between scale control's given value
    *           and the previous value.
    * @return none
    * @see #getIncrement()
    */
   public void setIncrement(int increment) {

      scale.setIncrement(increment);
   }

   /**
    * Set the scale's maximum value.
    * 
    * @param value
    *           int
    * @return none
    * @see #getMaximum()
    */
   public void setMaximum(int value) {

      // A maximum that is not above the current minimum is silently ignored, which keeps the
      // invariant minValue < maxValue.
      if (value > minValue) {

         maxValue = value;
         labelMax.setText(String.valueOf(maxValue));

         // The mapping is rebuilt first so setSelection() maps the kept value with the new
         // mapDelta.
         calculateScaleRange(true);
         setSelection(this.value);
      }
   }

   /**
    * Set the scale's minimum value.
    * 
    * @param value
    *           int
    * @return none
    * @see #getMinimum()
    */
   public void setMinimum(int value) {

      // A minimum that is not below the current maximum is ignored; lowering it below zero
      // switches the scale to mapped mode.
      if (value < maxValue) {

         minValue = value;
         labelMin.setText(String.valueOf(minValue));

         // The native selection is shifted by the new mapDelta, so the value shown is kept.
         calculateScaleRange(true);
         setSelection(this.value);
      }
   }

   /**
    * Set the page increment for the scale slider.
    * <p>
    * Set the scale control's page increment as per the given argument,
    * essentially a passthru call directly to the scale sliter control's page
    * increment.
    * 
    * @param pageIncrement
    *           New page increment - difference between scale control's given
    *           value and the previous value.
    * @return none
    * @see #getPageIncrement()
    */
   public void setPageIncrement(int pageIncrement) {

      scale.setPageIncrement(pageIncrement);
   }

   /**
    * Set scale selection value.
    * <p>
    * Pass thru the actual set call but be sure to recalculate the internal
    * value calculation, used for display purposes, present in the labelValue
    * field.
    * 
    * @param value
    *           int
    * @return none
    * @see #getSelection()
    */
   public void setSelection(int value) {

      if (isMapped || isVertical) {

         if (isVertical) {

            // This is the inverse of calculateValue(), e.g. with range -10..10, showing 5 requires
            // the scale value 10 - 5 - 10 + 10 = 5.
            final int scaleValue = maxValue - value + minValue + mapDelta;
            scale.setSelection(scaleValue);

         } else {

            // Shifted into the non-negative native range, e.g. with a minimum of -10, a value of
            // -3 maps to 7.
            scale.setSelection(value + mapDelta);
         }

      } else {

         scale.setSelection(value);
      }

      calculateValue();
   }

   /**
    * Notification of private selection action.
    * 
    * @param e
    *           SelectionEvent
    * @return none
    */
   public void widgetDefaultSelected(SelectionEvent e) {

      return;
   }

   /**
    * Notification of private selection action.
    * <p>
    * Calculate the actual display value of this scale control. Then iterate
    * through the array of registered external selection listeners and notfy all
    * of them that a selection has happened.
    * <P>
    * Take note that the event being changed is that of the outer and not this
    * control's.
    * 
    * @param e
    *           SelectionEvent
    * @return none
    */
   public void widgetSelected(SelectionEvent e) {

      calculateValue(); // ensure this got done prior to any listener(s)

      // must switch the event widget at this time.
      Widget widgetSave = e.item;
      // Listeners see this composite as e.item rather than the inner Scale; the original item is
      // restored afterwards because the event object belongs to the inner Scale's dispatch.
      e.item = this;

      // A copy is iterated, so a listener may add or remove listeners from its callback.
      Iterator<SelectionListener> iter = new ArrayList<SelectionListener>(selListeners).iterator();
      while (iter.hasNext()) {
         SelectionListener selListener = iter.next();
         selListener.widgetSelected(e);
      }

      e.item = widgetSave;
   }

   /**
    * Calculate the scale's range based on various criterias.
    * <p>
    * If the minimum value is set to a negative, then re-map the scale's ranges
    * as follows:
    * <p>
    * mapDelta: absolute value of minValue
    * <p>
    * minScale: 0
    * <p>
    * maxScale: maxValue + mapDelta
    * <p>
    * By doing the above, we reset the scale back to a valid range, i.e. no
    * negative values.
    * 
    * @param isSet
    *           True if the scale's range is to be set to the new calculated
    *           values, false will calculate but not set the range.
    * @return none
    */
   private void calculateScaleRange(boolean isSet) {

      if (minValue >= 0) {

         minScale = minValue;
         maxScale = maxValue;

         isMapped = false;
         mapDelta = 0;

      } else {

         isMapped = true;
         // For example, a range of -20..50 maps to a native range of 0..70 with a delta of 20.
         mapDelta = Math.abs(minValue);

         minScale = 0;
         maxScale = maxValue + mapDelta;
      }

      if (isSet) {

         // The maximum is set before the minimum so that, when the range grows, the new minimum
         // never exceeds the old maximum; the native Scale ignores a setMinimum at or above its
         // current maximum.
         scale.setMaximum(maxScale);
         scale.setMinimum(minScale);
      }
   }
}
