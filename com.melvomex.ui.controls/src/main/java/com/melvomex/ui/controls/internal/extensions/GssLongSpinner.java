package com.melvomex.ui.controls.internal.extensions;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * GssLongSpinner class represents a selectable user interface object 
 * that displays a spinner control with displayed long value, and methods to set it's
 * properties.
 * <p>
 * <b>The implementation generates
 * SWT.Selection events.</b>
 * <p>
 * <dl>
 * <dt><b>Styles:</b></dt>
 * <dd>WRAP - control wraps display from Maximum value to Minimum value and vice versa.</dd>
 * <dt><b>Events:</b></dt>
 * <dd>Selection</dd>
 * </dl>
 * 
 */
public class GssLongSpinner extends GssSpinnerBase {

    /**
     * Current maximal spinner value.
     */    
    private long maxValue        	= Long.MAX_VALUE;
    
    /**
     * Current minimal spinner value.
     */    
    private long minValue        	= Long.MIN_VALUE;
	
    /**
     * Current spinner value.
     */    
    private long value        	= 0;
    
    /**
     * Previous spinner value.
     */    
    private long previousValue = -1;
    
    public static final String COPYRIGHT_NOTICE = "(c) Grail Software Solutions 2010, 2015";
    
    /**
     * Constructs a new instance of <code>GssLongSpinner</code>.
     * @param parent
     *            Parent Composite.
     * @param style
     *            SWT style, such as SWT.WRAP.
     */
	public GssLongSpinner(Composite parent, int style) {
		super(parent, style);

		// Set current value
		setValue(value);
	}
	
	/**
	 * Constructor for the GssLongSpinner.
	 *
	 * @param parent
	 *            Parent Composite.
	 * @param style
	 *            SWT style, such as SWT.WRAP.
	 * @param isCompactV
	 *            Flag which indicates if the control should be displayed in compact layout.
	 */
	public GssLongSpinner(Composite parent, int style, boolean isCompactV) {
		super(parent, style, isCompactV);

		// Set current value
		setValue(value);
	}
	
	/**
	 * Returns spinner's current value.
	 * @return
	 *      Spinner's current value.
	 */    
	public long getSelection() {
		
		return value;
	}  

	/**
     * Sets spinner's maximum value.
     * @param val
     *            Value to set maximum of spinner to.
     */    
	public void setMaximum(long val) {
		
		maxValue = val;
		
		// Check maximum value
		if (value > maxValue) {
			
			setValue(maxValue);
		}
		
		// The order of the arguments is (max, min), so a maximum below the minimum is not rejected
		// here.
		rangeChanged(maxValue, minValue);
	}
	
	/**
     * Sets spinner's minimum value.
     * @param val
     *            Value to set minimum of spinner to.
     */    
	public void setMinimum(long val) {
		
		minValue = val;
		
		// Check minimum value
		if (value < minValue) {
			
			setValue(minValue);
		}
		
		rangeChanged(maxValue, minValue);
	}
	
	/**
     * Sets spinner's current value.
     * @param val
     *            Value to set spinner to.
     */    
	public void setSelection(long val) {
		
		long newValue = val;
		//Check maximum value
		newValue = Math.min(newValue, maxValue);
		//Check minimum value
		newValue = Math.max(newValue, minValue);
		setValue(newValue);
	}  
	
    /**
     * Sets spinner's value
     * @param val
     *            Value to set spinner to.
     */    
	private void setValue(long val) {
		
		// When the value does not change, nothing is redrawn and no listener is notified.
		// previousValue starts at -1, so the first setValue(0) in the constructor always passes
		// this check.
		if (val != previousValue) {
			
			long newValue = val;
			
			if (isWrap == true) {
				
				// Wrap value
				if (newValue > maxValue) {
					
					// When value is beyond maxValue, it wraps around by the amount it overshot;
					// with min 0 and max 10, a value of 12 gives 2. A large overshoot is clamped
					// to the maximum, and this subtraction can overflow near the long limits.
					long delta = newValue - maxValue;
					newValue = minValue + delta;
					
					//Check maximum value
					newValue = Math.min(newValue, maxValue);
				} else if (newValue < minValue) {
					
					long delta = minValue - newValue;
					// A value of -3 with min 0 and max 10 gives 7; a larger undershoot is clamped
					// to the minimum.
					newValue = maxValue - delta;
					
					//Check minimum value
					newValue = Math.max(newValue, minValue);
				}
			} else {

				// Clamp value
				
				//Check maximum value
				newValue = Math.min(newValue, maxValue);
				//Check minimum value
				newValue = Math.max(newValue, minValue);
			}
			
			value = newValue;
			// previousValue is the value shown, after wrapping or clamping, so a request clamped
			// earlier is applied when it is made again after the range has widened.
			previousValue = value;
			
			// Update control
			text.setText("" + value);
			
			// Check if buttons should be enabled or disabled
			if (isWrap == false) {
				
				// Enable/disable increment button
				buttonUp.setEnabled(value < maxValue);
				// When a bound is reached, the button is disabled and the repeat timer is stopped
				// so that auto-repeat does not keep firing at the limit.
				if (buttonUp.isEnabled() == false) {
					mouseAccel.stopTimer();
				}
				
				// Enable/disable decrement button
				buttonDown.setEnabled(value > minValue);
				if (buttonDown.isEnabled() == false) {
					mouseAccel.stopTimer();
				}
			}
			
			// Notify all widget selection listeners
			Event event     = new Event();
			// The event has this spinner as widget and item, and it is sent for every accepted
			// change, whether it came from code or from the user.
			event.widget    = this;
			SelectionEvent selEvent = new SelectionEvent(event);
			selEvent.item   = this;
			Iterator<SelectionListener> iter = selListeners.iterator();
			while (iter.hasNext()) {
				SelectionListener selListener = iter.next();
				selListener.widgetSelected(selEvent);
			}
		}
	}
	
	/**
	 * Increments value of this GssLongSpinner.
	 */
	protected void incrementValue() {
		
		if (isWrap == true) {
			
			// Wrap value
			if (value == maxValue) {
				
				// At the maximum, the value wraps straight to the minimum, so value + 1 never
				// overflows past Long.MAX_VALUE.
				setValue(minValue);
			} else {
				
				setValue(value + 1);
			}
		} else {

			if (value < maxValue) {

				// The check against the maximum also stops overflow when the maximum is
				// Long.MAX_VALUE.
				setValue(value + 1);
			}
		}
	}
	
	/**
	 * Decrements value of this GssLongSpinner.
	 */
	protected void decrementValue() {
		
		if (isWrap == true) {
			
			// Wrap value
			if (value == minValue) {
				
				setValue(maxValue);
			} else {
				
				setValue(value - 1);
			}
		} else {

			if (value > minValue) {

				setValue(value - 1);
			}
		}
	}
	
	/**
	 * Returns current value of this GssLongSpinner.
	 * @return
	 * 		Current value of this GssLongSpinner.
	 */
	protected long getCurrentValue() {
		
		return value;
	}
	
	/**
	 * Sets current value of this GssLongSpinner.
	 * @param value
	 * 		Value to set this GssLongSpinner to.
	 */
	protected void setCurrentValue(long value) {
		
		setValue(value);
	}
	
	/**
	 * Updates spinners value when text field loses focus.
	 */
	protected void textFocusLost() {
		
		String textString = text.getText();
		
		// Text that cannot be parsed is replaced by the current value.
		try {
			
			long newValue = Long.parseLong(textString);
			//Check maximum value
			newValue = Math.min(newValue, maxValue);
			//Check minimum value
			newValue = Math.max(newValue, minValue);
			setValue(newValue);
		} catch (NumberFormatException e) {
			
			//Invalid value - show the current value again
			text.setText("" + value);
		}	
	}
	
	/**
	 * Gets called when user keys down inside text field of spinner.
	 * @param valueString
	 * 		New text field value.
	 * @return
	 *      True if value is validated, otherwise false.
	 */
	protected boolean validateValueString(String valueString) {

		boolean result = true;
		
		try {
			
			// Text that cannot be parsed, including an empty string or a lone "-", fails
			// validation, so a partly typed negative number is rejected.
			Long testLong = new Long(valueString);
			
			// Test if value falls out of range
			if (testLong > maxValue || testLong < minValue) {
				
				result = false;
			}
			
		} catch (NumberFormatException e) {
			
			result = false;
		}
		
		return result;
	}
}
