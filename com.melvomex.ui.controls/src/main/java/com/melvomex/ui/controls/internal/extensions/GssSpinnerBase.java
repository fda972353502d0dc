package com.melvomex.ui.controls.internal.extensions;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** Base class for numeric spinner controls.
 *
 */
public abstract class GssSpinnerBase extends Composite {


	public static final String COPYRIGHT_NOTICE = "(c) Northwind Widgetry 2010, 2015";
	// internal class to "accelerate" the number of ticks when the down/up button of the spinner is kept down by the mouse.
	// While the button is held, the spinner number is changed by an extra value on every timer tick.
	// The extra value doubles every 10 timer ticks.
	protected class MouseAccelerator {
		/**
		 * Each timer tick fires this many milliseconds after the previous one finished, so a held
		 * button repeats about ten times a second.
		 */
		private static final int TIMER_DELAY = 100;	// 100 ms clock delay
		/**
		 * Set by rangeChanged to a fifth of the value range, never below 1; the doubling delta is
		 * clamped to it.
		 */
		private long maxDelta = 1;	// should not be larger than maximum
		private long delta = 0;
		private GssSpinnerBase gssSpinner = null;
		/**
		 * True while a timerExec callback is queued; startTimer then lets that tick carry on the
		 * chain, so a second press cannot queue a parallel chain of ticks.
		 */
		private boolean isTimerRunning = false;
		/**
		 * Cleared by stopTimer; the queued tick sees it, resets tickCount and does not reschedule.
		 */
		private boolean isRestartTimer = true;
		private int tickCount = 0;
		private boolean isIncrease = true;
		public MouseAccelerator(GssSpinnerBase spin) {
			gssSpinner = spin;
		}
		/**
		 * Called on every mouse down. Delta starts at 0, so the first nine ticks change nothing
		 * and the button press itself supplies the single step.
		 */
		public void startTimer(boolean isInc) {
			// restart
			isIncrease = isInc;
			isRestartTimer = true;
			tickCount = 0;
			delta = 0;
			if (!isTimerRunning) {
				restartTimer();
			}	
		}
		public void stopTimer() {
			isRestartTimer = false;
		}
		/**
		 * Reschedules itself from inside the callback, giving one tick per TIMER_DELAY until
		 * stopTimer is called or the spinner is disposed.
		 */
		private void restartTimer() {
			if (!gssSpinner.isDisposed()) {
				isTimerRunning = true;
				getDisplay().timerExec(TIMER_DELAY, new Runnable() {
					public void run() {
						isTimerRunning = false;
						if (isRestartTimer) {
							tickCount++;
							// if tick count is multiple of 10 increase delta
							// doubles every 10 timer ticks
							if (tickCount % 10 == 0) {
								if (delta == 0) {
									delta = 1;
								}
								else {
									delta *= 2;
								}
								delta = Math.min(maxDelta, delta);
							}
							if (isIncrease) {
								if (!gssSpinner.isDisposed()) {
									gssSpinner.setCurrentValue(gssSpinner.getCurrentValue() + delta);
								}
							}
							else {
								if (!gssSpinner.isDisposed()) {
									gssSpinner.setCurrentValue(gssSpinner.getCurrentValue() - delta);
								}
							}
							// Rescheduling happens even when the spinner was disposed above; the
							// next call to restartTimer checks isDisposed and ends the chain.
							restartTimer();
						}
						else {
							tickCount = 0;
						}
					}});
			}
		}
	}
	// class members	    
	protected Text text = null;
	protected Button buttonUp = null;
	protected Button buttonDown = null;
	// wrap
	protected boolean isWrap = false;
	// lists and listeners - not for modify, focus etc.
	protected ArrayList<SelectionListener> selListeners = null;
	// mouse accelerator
	protected MouseAccelerator mouseAccel = null;
	// buttons side by side instead of stacked
	private boolean isCompactVertically = false;


	/**
	 * SWT.WRAP in the style sets isWrap; the subclasses decide what wrapping does to the value.
	 */
	public GssSpinnerBase(Composite parent, int style) {
		super(parent, style);
		// check if wrap is included in style
		if ((style & SWT.WRAP) == SWT.WRAP) {
			isWrap = true;
		}
		createControls();
	}
	/**
	 * isCompactV true puts the text and both buttons in one row of three columns; false stacks the
	 * buttons to the right of the text.
	 */
	public GssSpinnerBase(Composite parent, int style, boolean isCompactV) {
		super(parent, style);
		// check if wrap is included in style
		if ((style & SWT.WRAP) == SWT.WRAP) {
			isWrap = true;
		}
		isCompactVertically = isCompactV;
		createControls();
	}
	/**
	 * Must run before any listener method is called, because addSelectionListener and rangeChanged
	 * use the list and accelerator created here without null checks.
	 */
	private void createControls() {
		// initialise the listener lists
		selListeners = new ArrayList<SelectionListener>();
		// initialise the mouse accelerator
		mouseAccel = new MouseAccelerator(this);
		// check if we are compact or horizontal
		if (isCompactVertically) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 3;
			gridLayout.horizontalSpacing = 0;
			gridLayout.verticalSpacing = 0;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			this.setLayout(gridLayout);

			// text
			// right aligned for numeric entry
			text = new Text(this, SWT.RIGHT|SWT.BORDER);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
			text.setLayoutData(gridData);
			// add listeners
			text.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					textTraverse(e);
				}});
			text.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					textFocusLost();
				}});
			text.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					// Runs before the change is applied, so text.getText() is still the old
					// content and the candidate string is built from the event.
					e.doit = isValidNumericString(text.getText(),e);
					if (!e.doit) {
						// failed
						text.getDisplay().beep();
					}
				}});
			// buttonUp
			buttonUp = new Button(this, SWT.ARROW | SWT.UP);
			gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			buttonUp.setLayoutData(gridData);
			// add listener
			buttonUp.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					incrementValue();
					// restart accelerator
					mouseAccel.startTimer(true);
				}
				public void mouseUp(MouseEvent e) {
					mouseAccel.stopTimer();
				}					
			});
			// Arrow keys pressed while a button has focus step the value once and move focus back
			// to the text field.
			buttonUp.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_UP) {
						incrementValue();
						text.setFocus();
					}
					else if (e.keyCode == SWT.ARROW_DOWN) {
						decrementValue();
						text.setFocus();
					}
				}});
			// buttonDown
			buttonDown = new Button(this, SWT.ARROW | SWT.DOWN);
			gridData = new GridData(GridData.VERTICAL_ALIGN_END);
			buttonDown.setLayoutData(gridData);
			// add listener
			buttonDown.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					decrementValue();
					// restart accelerator
					mouseAccel.startTimer(false);
				}
				public void mouseUp(MouseEvent e) {
					mouseAccel.stopTimer();
				}					
			});
			buttonDown.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_UP) {
						incrementValue();
						text.setFocus();
					}
					else if (e.keyCode == SWT.ARROW_DOWN) {
						decrementValue();
						text.setFocus();
					}
				}});
		}
		else {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.horizontalSpacing = 0;
			gridLayout.verticalSpacing = 0;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			this.setLayout(gridLayout);

			// text
			// right aligned for numeric entry
			text = new Text(this, SWT.RIGHT|SWT.BORDER);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
			// The text field spans both rows so the up and down buttons can stack beside it.
			gridData.verticalSpan = 2;
			text.setLayoutData(gridData);
			// add listeners
			text.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					textTraverse(e);
				}});
			text.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					textFocusLost();
				}});
			text.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.doit = isValidNumericString(text.getText(),e);
					if (!e.doit) {
						// failed
						text.getDisplay().beep();
					}
				}});
			// buttonUp
			buttonUp = new Button(this, SWT.ARROW | SWT.UP);
			// Up is aligned to the bottom of its cell and down to the top, so the two arrows meet
			// in the middle.
			gridData = new GridData(GridData.VERTICAL_ALIGN_END);
			buttonUp.setLayoutData(gridData);
			// add listener
			buttonUp.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					incrementValue();
					// restart accelerator
					mouseAccel.startTimer(true);
				}
				public void mouseUp(MouseEvent e) {
					mouseAccel.stopTimer();
				}					
			});
			buttonUp.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_UP) {
						incrementValue();
						text.setFocus();
					}
					else if (e.keyCode == SWT.ARROW_DOWN) {
						decrementValue();
						text.setFocus();
					}
				}});
			// buttonDown
			buttonDown = new Button(this, SWT.ARROW | SWT.DOWN);
			gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			buttonDown.setLayoutData(gridData);
			// add listener
			buttonDown.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					decrementValue();
					// restart accelerator
					mouseAccel.startTimer(false);
				}
				public void mouseUp(MouseEvent e) {
					mouseAccel.stopTimer();
				}					
			});
			buttonDown.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_UP) {
						incrementValue();
						text.setFocus();
					}
					else if (e.keyCode == SWT.ARROW_DOWN) {
						decrementValue();
						text.setFocus();
					}
				}});
		}
	}
	protected abstract long getCurrentValue();
	protected abstract void setCurrentValue(long value);

	// SelectionListener
	public void addSelectionListener(SelectionListener listener) {
		// A listener already in the list is not added again.
		if (!selListeners.contains(listener)) {
			selListeners.add(listener);
		}
	}

	/**
	 * The width is sized to fit the widest int strings, whatever the subclass range is. Hints of
	 * -1 (SWT.DEFAULT) are ignored, and other hints can only enlarge the result, never shrink it.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0;
		int height = 0;

		// calculate available size required to accommodate min and maximum
		GC gc = new GC(text);
		Point sizeTextMin = gc.textExtent("2147483647");
		Point sizeTextMax = gc.textExtent("-2147483648");
		gc.dispose();
		Point textSize = text.computeSize(Math.max(sizeTextMin.x, sizeTextMax.x), Math.max(sizeTextMin.y, sizeTextMax.y));
		Point buttonSize = buttonUp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		if (isCompactVertically) {
			// buttons side by side
			width = text.getBorderWidth() + textSize.x + text.getBorderWidth() + buttonSize.x + buttonSize.x;
			height = Math.max(textSize.y, buttonSize.y);
		}
		else {
			// buttons stacked
			width = text.getBorderWidth() + textSize.x + text.getBorderWidth() + buttonSize.x;
			// Stacked buttons need twice one button's height, so the control takes the taller of
			// the text and the button pair.
			height = Math.max(text.getBorderWidth() + textSize.y + text.getBorderWidth(), 2 * buttonSize.y);
		}

		if (wHint != SWT.DEFAULT) {
			width = Math.max(width, wHint);
		}
		if (hHint != SWT.DEFAULT) {
			height = Math.max(height, hHint);
		}
		return new Point(width, height);
	}

	public void removeSelectionListener(SelectionListener listener) {
		if (selListeners.contains(listener)) {
			selListeners.remove(listener);
		}
	}

	public boolean setFocus() {
		return text.setFocus();
	}
	/**
	 * Up and down arrows in the text field would otherwise move focus. Setting the detail to
	 * TRAVERSE_NONE keeps focus and turns the key into a step.
	 */
	private void textTraverse(TraverseEvent e) {
		switch (e.detail) {
		case SWT.TRAVERSE_ARROW_PREVIOUS:
			// mask up and increment if arrow up
			if (e.keyCode == SWT.ARROW_UP) {
				e.doit = true;
				e.detail = SWT.TRAVERSE_NONE;
				incrementValue();
			}
			break;
		case SWT.TRAVERSE_ARROW_NEXT:
			// mask down and decrement if arrow down
			if (e.keyCode == SWT.ARROW_DOWN) {
				e.doit = true;
				e.detail = SWT.TRAVERSE_NONE;
				decrementValue();
			}
			break;
		}

	}
	protected abstract void textFocusLost();
	protected abstract void incrementValue();
	protected abstract void decrementValue();
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		buttonUp.setEnabled(enabled);
		buttonDown.setEnabled(enabled);
	}
	public void addModifyListener(ModifyListener listener) {
		if (text != null) {
			text.addModifyListener(listener);
		}
	}
	public void removeModifyListener(ModifyListener listener) {
		if (text != null) {
			text.removeModifyListener(listener);
		}
	}
	public void addFocusListener(FocusListener listener) {
		if (text != null) {
			text.addFocusListener(listener);
		}
		if (buttonUp != null) {
			buttonUp.addFocusListener(listener);
		}
		if (buttonDown != null) {
			buttonDown.addFocusListener(listener);
		}
	}
	public void removeFocusListener(FocusListener listener) {
		if (text != null) {
			text.removeFocusListener(listener);
		}
		if (buttonUp != null) {
			buttonUp.removeFocusListener(listener);
		}
		if (buttonDown != null) {
			buttonDown.removeFocusListener(listener);
		}
	}
	public void setBackground(Color color) {
		if (text != null) {
			text.setBackground(color);
		}
	}
	public void setForeground(Color color) {
		if (text != null) {
			text.setForeground(color);
		}
	}
	/**
	 * Editing keys are accepted unchanged. For anything else the text after the edit is tested,
	 * and a lone "-" passes so that a negative number can be typed.
	 */
	private boolean isValidNumericString(String strCurrent, VerifyEvent e) {
		boolean result = true;
		String testString = strCurrent;
		switch (e.keyCode) {
		case SWT.BS:			// Backspace
		case SWT.DEL:			// Delete
		case SWT.HOME:			// Home
		case SWT.END:			// End
		case SWT.ARROW_LEFT:	// Left arrow
		case SWT.ARROW_RIGHT:	// Right arrow
			break;
		default:
			testString = strCurrent.substring(0, e.start) + e.text + strCurrent.substring(e.end); 
			if (testString.compareTo("-") == 0) {
				// entering -ve boundary, allow
				result = true;
				break;
			}
			// now test the candidate
			result = validateValueString(testString);
			break;
		}
		return result;
	}
	protected abstract boolean validateValueString(String value);
	
	/**
	 * If either bound is at the long limit, the range is taken as Long.MAX_VALUE, because
	 * subtracting would overflow. Example: max 100, min 0 gives a range of 100 and a maxDelta of
	 * 20.
	 */
	protected void rangeChanged(long newMax, long newMin) {
		long newRange = 0;
		if ((newMax == Long.MAX_VALUE) || (newMin == Long.MIN_VALUE)) {
			// use maximum to avoid overflow
			newRange = Long.MAX_VALUE;
		}
		else {
			newRange = newMax - newMin; 
		}
		newRange = Math.abs(newRange);
		// set the maximum delta to 1/5th of the range
		long maxDelta = newRange/5;
		// constrain this number to >= 1 for sensible behaviour
		maxDelta = Math.max(maxDelta, 1);
		mouseAccel.maxDelta = maxDelta;
	}
}
