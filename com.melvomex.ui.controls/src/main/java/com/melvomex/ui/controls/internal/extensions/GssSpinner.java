package com.melvomex.ui.controls.internal.extensions;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * Spinner widget composed of a text area with a select value and a bi-directed
 * up and down arrow control.
 * <br>
 * <br>Customized view behavior. 
 * <br>Base functioning for changing the value and mouse button behavior.
 * <br>Can be wrapped around
 * 
 */
public class GssSpinner extends GssSpinnerBase {

   public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

   //**********************
   //*** Private fields ***
   //**********************
   // Values for min, max and value delta used to implement the Spinner
   // functionality.
   private int maxValue = Integer.MAX_VALUE;
   private int minValue = Integer.MIN_VALUE;
   private int value = 0;
   
   // previously set value, a request equal to it is ignored
   private int previousValue = -1;
   
   /**
    * Create a new spinner.
    * 
    * @param parent the parent Composite for the new Spinner spinner.
    * @param style style to be used for this control.
    */
   public GssSpinner(final Composite parent, final int style) {
      super( parent, style);
      
      // Forces the initial text, the arrow button states and one notification for the value 0.
      setValue(value);
   }
   
   /**
    * Create a new spinner with an interface to the horizontal-vertical direction
    * parameter.
    * 
    * @param parent the parent Composite for the new Spinner spinner.
    * @param style style to be used for this control.
    * @param isCompactV set to true to place the up/down buttons side by side, 
    *                   false to stack them.
    */
   public GssSpinner(final Composite parent, final int style, final boolean isCompactV) {
      super(parent, style, isCompactV);
      
      setValue(value);
   }
   
   /**
    * Answer the current spinner value.
    * 
    * @param none
    * @return int - current spinner value
    */
   public int getSelection() {
      
      return value;
   }
   
   /**
    * Inform this spinner that its maximum value, upper limit, has changed.
    *
    * @param val
    * @return none
    */
   public void setMaximum(final int val) {
      
      maxValue = val;
      if ( value > maxValue) {
             
         setValue(maxValue);   
      }   
      // The range is clamped above first, so the base class sees a value already inside the new
      // bounds.
      rangeChanged( maxValue, minValue);
   }
   
   /**
    * Inform this spinner that its minimum value, lower limit, has changed.
    *
    * @param val
    * @return none
    */
   public void setMinimum(final int val) {
      
      minValue = val;
      if (value < minValue) {
         
         setValue(minValue);   
      }   
      rangeChanged( maxValue, minValue);
   }

   /**
    * Sets the new value for the spinner.
    * <BR>
    * The value is validated against the range for this spinner.
    *
    * @param val the new value for this spinner
    * @return none
    */
   public void setSelection(final int val) {
      
      int newValue = val;

      // enforce upper and lower bounds
      newValue = Math.min(newValue, maxValue);
      newValue = Math.max(newValue, minValue);

      setValue(newValue);
   }

   /**
    * Sets the new value for the spinner.
    * <BR>
    * The value is bounded (or wrapped) against the range for this spinner.
    * <BR>
    * The spinner value is set, the arrow enabling status is updated, and then
    * the change is broadcast to the {@link org.eclipse.swt.events.SelectionListener SelectionListener}s for this spinner. If the
    * value specified is the value previously set, the method
    * immediately returns.
    *
    * @param int val the new value for the spinner
    * @return none
    */
   private void setValue(final int val) {
      
      // The comparison is against the value last set, after wrapping or clamping, so a request
      // clamped earlier is applied when it is made again after the range has widened.
      if (val != previousValue) {
         
         int newValue = val;
         
         if (isWrap) {
            
            // wrap value if needed
            if ( newValue > maxValue) {
               
               // Wrap by the overshoot, e.g. with range 0..10, a request of 12 becomes 0 + 2 = 2;
               // a large overshoot is capped at max rather than wrapping repeatedly, and the
               // arithmetic can overflow near the int limits.
               final int delta = ( newValue - maxValue);
               newValue = ( minValue + delta);
            
               // enforce upper and lower bounds even when wrapping around.
               newValue = Math.min(newValue, maxValue);
            
            } else if ( newValue < minValue) {
               
               final int delta = ( minValue - newValue);
               // For example, with range 0..10, a request of -3 becomes 10 - 3 = 7, and a result
               // below the minimum is clamped to it.
               newValue = ( maxValue - delta);
               
               // enforce upper and lower bounds even when wrapping around.
               newValue = Math.max(newValue, minValue);
            }
         } else {
            
            // enforce upper and lower bounds
            newValue = Math.min(newValue, maxValue);
            newValue = Math.max(newValue, minValue);
         }
         value = newValue;
         previousValue = value;
         
         text.setText(String.valueOf(value));
         // enable/disable the UP/DOWN arrows according to the bounds
         if (!isWrap) {
            // The auto-repeat timer is stopped as soon as a bound is reached, so a held mouse
            // button stops at the limit.
            buttonUp.setEnabled(value<maxValue);
            if (!buttonUp.isEnabled()) {
               mouseAccel.stopTimer();
            }
            buttonDown.setEnabled(value>minValue);
            if (!buttonDown.isEnabled()) {
               mouseAccel.stopTimer();
            }
         }
         
         // notify spinner change
         final Event event = new Event( );
         event.widget = this;
         
         final SelectionEvent selEvent = new SelectionEvent(event);
         selEvent.item = this;
         Iterator<SelectionListener> iter = selListeners.iterator();
         while (iter.hasNext()) {
            final SelectionListener selListener = iter.next();
            selListener.widgetSelected(selEvent);
         }
      }
   }     
   
   /**
    * @see GssSpinnerBase#incrementValue()
    */
   protected void incrementValue() {
      
      if (isWrap) {
      // wrap to min if max is reached
         if ( value == maxValue) {
            
            setValue(minValue);
         } else {
            
            setValue(value+1);
         }
      } else {

         if (value<maxValue) {
         
            setValue(value+1);
         }
      }
   }
   
   /**
    * @see GssSpinnerBase#decrementValue()
    */
   protected void decrementValue() {
      
      if (isWrap) {
      // wrap to max if min is reached
         if ( value == minValue) {
            
            setValue(maxValue);
         } else {
            
            setValue(value-1);
         }
      } else {
         
         if (value>minValue) {
         
            setValue(value-1);
         }
      }
   }
   
   /**
    * @see GssSpinnerBase#getCurrentValue()
    */
   protected long getCurrentValue() {
      
      return value;
   }
   
   /**
    * @see GssSpinnerBase#setCurrentValue(long)
    */
   protected void setCurrentValue(final long value) {
      
      // The long is narrowed with a plain cast, so a value outside the int range wraps around
      // before the range checks run.
      setValue((int)value);
   }
   
   /**
    * @see GssSpinnerBase#textFocusLost()
    */
   protected void textFocusLost() {

      String textString = text.getText();
      
      try {
         int newValue = Integer.parseInt(textString);
         // ensure value, if set, falls within min and max values
         newValue = Math.min(newValue, maxValue);
         newValue = Math.max(newValue, minValue);
      
         setValue(newValue);
      }
      catch (NumberFormatException e) {
         
         // Unparsable text is replaced by the current value; the value is unchanged, so no
         // listener is notified.
         text.setText(String.valueOf(value));
      }
   }   
   
   /**
    * @see GssSpinnerBase#validateValueString(String)
    */
   protected boolean validateValueString(final String valueString) {

      boolean result = true;

      try {

         // Both unparsable text and values outside [minValue, maxValue] are rejected here, whereas
         // on focus loss an out-of-range value is clamped instead.
         Integer testInteger = new Integer(valueString);
         
         if (testInteger.intValue() > maxValue || testInteger.intValue() < minValue) {
            
            result = false;
         }
      }
      catch (NumberFormatException e) {

         result = false;
      }
      
      return result;
   }
}
