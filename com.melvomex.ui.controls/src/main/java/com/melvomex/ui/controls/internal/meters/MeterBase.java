package com.melvomex.ui.controls.internal.meters;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class MeterBase extends Canvas implements IMeter
	{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Co 2010, 2015";

	protected static final int	DEFAULT_METER_MARGIN			= 15;	//space around meter for labels
	protected static final int	TICK_LENGTH						= 5;	//length of ticks on meter	
	protected static final int	RESIZE_TIMER_DELAY				= 200;	//delay after last change before meter repaints	
	protected static final int	DEFAULT_METER_STORE_SIZE		= 25;	//mumber of 'old' values to retain	
	protected static final int	AUTO_RANGE_VALUE_COUNT			= 25;	//'settled' value count
	protected static final int	MIN_RANGE_FOR_AUTO_RANGE_ADJUST	= 50;	//range must be > this before auto sets ok - debounce

	//values, position etc
	protected int	meterMargin	= DEFAULT_METER_MARGIN;	//space around meter for labels
	protected int	minValue	= 0;					//min value for meter range
	protected int	maxValue	= 100;					//max value for meter range
	protected int	value		= 0;					//'pointer' value
	protected int	boxValue	= 0;					//'box' value
	protected int	mode		= 0;					//meter style, left, center etc.	
	private int		divFactor	= 1;					//see setRange()
	private int		scaleFactor	= 1;
	protected int	lengthArm	= 0;					//length of measure arm/width of meter

	//drawing tick positions etc.
	protected Point[] ptTick1 = null;
	protected Point[] ptTick2 = null;
	protected Point[] ptLabel = null;

	//value box
	protected Rectangle rectValueBox = null;

	//labels
	protected String[] labels = null;

	//colours	
	protected Color	colorPointerDark	= null;
	protected Color	colorPointerLight	= null;
	protected Color	colorBackgroundLight	= null;	//linear gradient default colour	
	protected Color	colorBackgroundDark		= null;	//linear gradient default colour
	protected Color	colorGridlines			= null;
	protected Color	colorDefault			= null;
	protected Color colorDisabledBg			= null;	//widget disabled colours
	protected Color colorDisabledFg			= null;
	protected Color colorGraphData			= null;
	protected ArrayList<ColourBand> colourBands	= null;

	//resize 
	protected boolean	isResizeTimerRunning	= false; //delay draw while resizing
	protected boolean	isRestartResizeTimer	= false; //resized again while timer running, restart it

	//Max, min markers
	protected boolean	isShowMaxMinMarkers		= false;
	protected int	minValueShown			= Integer.MAX_VALUE;
	protected int	maxValueShown			= Integer.MIN_VALUE;	
	protected boolean	isRedrawMinValueMarker	= false;
	protected boolean	isRedrawMaxValueMarker	= false;

	//refresh rate mode
	protected int		refreshRate		= -1;

	//value displays and maths
	protected boolean			isShowValueBox				= false;
	protected boolean			isAutoRangeMode					= false;
	protected boolean			isMinRangeAlwaysZero			= false;

	//publishing of events to interested classes
	private ArrayList<IMeterNotify> meterListeners		= null;
	
	//object to store all the historic meter data	
	protected MeterData meterData = null;
	
	//for auto-range
	protected int valuesSinceRangeCheck = 0;
	
	//for disabled state
	private boolean isEnabled = true;
	
	//Constructor
	MeterBase(Composite parent, int style)
		{
		// Double buffering is forced to avoid flicker on frequent redraws; scrollbars are always
		// removed.
		super(parent, (style | SWT.DOUBLE_BUFFERED) 
				     & (~SWT.H_SCROLL)//get rid of H, V scrolling-not required
				     & (~SWT.V_SCROLL)); 
		}

	//Initialisation - call first
	public void initialise(int mod, int min, int max)
		{
		mode = mod;
		// Marker display defaults to what the subclass supports.
		isShowMaxMinMarkers = isSupportMaxMinMarkers();

		meterListeners = new ArrayList<IMeterNotify>();
		
		ptTick1 = new Point[11];		//dynamically allocated to keep size down
		ptTick2 = new Point[11];		//dynamically allocated to keep size down
		ptLabel = new Point[11];		//dynamically allocated to keep size down
		for (int i = 0; i < 11; i++)
			{
			ptTick1[i] = new Point(0, 0);
			ptTick2[i] = new Point(0, 0);
			ptLabel[i] = new Point(0, 0);
			}

		rectValueBox = new Rectangle(0, 0, 0, 0);	

		labels		= new String[11];
		// Subclass decides history size; it must be positive for the ring buffer to work.
		meterData = new MeterData(getMeterDataSize());
		
		colourBands	= new ArrayList<ColourBand>();

		//define (system) colours
		//*** check for High Contrast mode i.e. common name for accessibility settings!
		Boolean highContrast = Display.getDefault().getHighContrast();
		colorPointerDark		= getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		colorPointerLight		= getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		colorDisabledBg			= getDisplay().getSystemColor(SWT.COLOR_GRAY);
		colorDisabledFg			= getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);

		//overwrite system colors if in High Contrast mode
		//(accessibility settings, Windows accessibility dialog)
		if (highContrast)
			{
			colorBackgroundLight	= getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			colorBackgroundDark		= getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			colorGridlines			= getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			colorDefault			= getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			}
		else
			{
			colorBackgroundLight	= getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
			colorBackgroundDark		= getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
			colorGridlines			= getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
			colorDefault			= getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
			}
		
		colorGraphData		= getDisplay().getSystemColor(SWT.COLOR_WHITE);
		
		//respond to resize
		addControlListener(new ControlListener()
			{
			@Override
			public void controlMoved(ControlEvent e)
				{
				}
		
			@Override
			public void controlResized(ControlEvent e)
				{
				startResizeTimer();				
				}
			});

		//respond to paint
		addPaintListener(new PaintListener()
			{
			public void paintControl(PaintEvent e)
				{
				// paint control
				draw(e.gc);
				}
			});

		//initialise
		setRange(min, max);
		// setRange() must run before setValue() so the value is clamped against the new range and
		// labels exist.
		setValue(min);
		}

	//Set display value
	public void setValue(int val)
		{
		if (this.isDisposed())
			return;
		
		value = val;
		boxValue = val;
		
		if (isAutoRangeMode)
			{
			if (value > maxValue)
				{
				// Grows the top by at least DEFAULT_METER_STORE_SIZE, or twice the overshoot;
				// setRange() then rounds it up to a tick boundary.
				int delta = Math.max(2 * (value - maxValue), DEFAULT_METER_STORE_SIZE);
				int newMaxValue = maxValue + delta;		//increase top end
				setRange(minValue, newMaxValue);
				}
			
			if (value < minValue)
				{
				//change minimum of the range
				int delta = Math.max(2 * (minValue - value), DEFAULT_METER_STORE_SIZE);
				// Rounds toward zero to a multiple of 10; for negative results integer division
				// truncates toward zero, so the +9 only moves positive values upward.
				int newMinValue = (minValue - delta + 9) / 10 * 10;
				
				//keep the range non-negative if all stored values and the new one are
				int lowestValue = meterData.getLowestValueInStore();
				// Before any value is stored the lowest is Integer.MAX_VALUE, so this clamp also
				// applies on an empty store.
				if ((lowestValue >= 0) && (value >= 0))
					newMinValue = Math.max(0, newMinValue);
				setRange(newMinValue, maxValue);
				}
			}
		else
			{
			// Outside auto-range the pointer is clamped, but boxValue keeps the raw value for the
			// value box.
			if (value > maxValue)
				value = maxValue;
			
			if (value < minValue)
				value = minValue;
			}
		
		//set up max, min value markers
		if (isSupportMaxMinMarkers() && isAutosetMaxMinValues())
			{
			checkMaxMinValues(value);
			}
		
		//update the display
		if (isRedrawWhenValueSet())
			{
			//add to meter historic data
			meterData.addDataValue(value);
			
			//check if a range change is required
			if (isAutoRangeMode())
				{
				valuesSinceRangeCheck++;
				// Range shrinking is only checked every AUTO_RANGE_VALUE_COUNT stored values, to
				// avoid rescaling on every sample.
				if (valuesSinceRangeCheck == AUTO_RANGE_VALUE_COUNT)
					{
					valuesSinceRangeCheck = 0;
					if (!this.isDisposed())
						checkIfAutoRangeRequired();
					}
				}
			
			if (!this.isDisposed() && isEnabled)
				{
				this.redraw();
				this.update();
				}
			}		
		}

	//Determine if a change of range is required...
	protected void checkIfAutoRangeRequired()
		{
		if (this.isAutoRangeMode())
			{
			int lowestValue  = meterData.getLowestValueInStore();
			int highestValue = meterData.getHighestValueInStore();
			int newMinValue  = minValue;
			int newMaxValue  = maxValue;
			int range = maxValue - minValue;
			
			// Small ranges are never shrunk, so the range cannot collapse below this debounce
			// width.
			if (range > MIN_RANGE_FOR_AUTO_RANGE_ADJUST)
				{				
				// If all stored values lie in the top quarter the bottom moves up by half the
				// range; if in the top half, by a quarter.
				if (lowestValue > (minValue + 3 * range/4))
					{
					newMinValue = minValue + range/2;	//half the current range					
					}
				else if (lowestValue > (minValue + range/2))
					{
					newMinValue = minValue + range/4;	//1/4 of the range				
					}
				
				// Symmetric rule for the top: all values in the bottom quarter drop max by half,
				// in the bottom half by a quarter.
				if (highestValue < (minValue + range/4))
					{
					newMaxValue = maxValue - range/2;					
					}
				else if (highestValue < (minValue + range/2))
					{
					newMaxValue =  maxValue - range/4;					
					}
				
				//check for switch to positive range only
				if (lowestValue >= 0)
					newMinValue = Math.max(0, newMinValue);
				
				if (newMinValue != minValue || newMaxValue != maxValue)
					this.setRange(newMinValue, newMaxValue);
				}
			}
		}

	//Update max, min markers if required
	protected void checkMaxMinValues(int val)
		{
		if (val < minValueShown)
			{
			// Stores the current field value, not the argument; the two are equal as called from
			// setValue().
			minValueShown = value;
			isRedrawMinValueMarker = true;
			}

		if (val > maxValueShown)
			{
			maxValueShown = value;
			isRedrawMaxValueMarker = true;
			}
		}

	//Add another optional colour band
	@Override
	public boolean addColourBand(int valueLo, int valueHi, Color colLo, Color colHi)
		{
		boolean result = false;

		if (colLo != null)
			{
			colourBands.add(new ColourBand(valueLo, valueHi, colLo, colHi));
			result = true;
			}
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		return result;
		}

	//Delete all colour bands
	@Override
	public void deleteAllColourBands()
		{
		colourBands.clear();
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		}

	//Get min value on the range
	public int getMinimumValue()
		{
		return minValue;
		}

	//Get max value on the range
	public int getMaximumValue()
		{
		return maxValue;
		}

	//Calculate the ticks and labels for each renderer
	protected abstract void calculate();

	//Draw the 'graphics'
	protected abstract void draw(GC gc);

	//Get mode
	public int getMode()
		{
		return mode;
		}

	//Set mode and refresh
	public void setMode(int mod)
		{
		mode = mod;
		calculate();
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		}

	//Get current value
	public int getValue()
		{
		return value;
		}

	//get current box value
	public int getBoxValue()
		{
		return boxValue;
		}

	//Set the range of values
	@Override
	public void setRange(int min, int max)
		{
		// With this mode set the requested min is ignored and min is always 0.
		if (isMinRangeAlwaysZero)
			minValue = 0;
		else
			minValue = Math.min(min, max);
		maxValue = Math.max(min, max);

		// A zero range would make the divisions empty, so max is widened by 10.
		if (minValue == maxValue)	//min and max can't be equal
			maxValue += 10;

		int range = maxValue - minValue;
		if (range > 1000)
			{
			// Ranges above 1000 are rounded up to a multiple of 100, with ten ticks of
			// scaleFactor*10 each; e.g. min 0, max 1234 gives scaleFactor 13 and max 1300.
			scaleFactor = (maxValue + 99 - minValue) / 100;
			maxValue = minValue + (scaleFactor * 100);
			divFactor = 1;
			}
		else if (range > 500)
			{
			// Ranges of 501..1000 round up to a multiple of 50 and divFactor 2 makes each tick
			// scaleFactor*5; e.g. 0..730 gives scaleFactor 15, max 750, ticks of 75.
			scaleFactor = (maxValue + 49 - minValue) / 50;
			maxValue = minValue + (scaleFactor * 50);
			divFactor = 2;
			}
		else
			{
			// Ranges up to 500 round up to a multiple of 10 with divFactor 10, so a tick is
			// scaleFactor; e.g. 0..37 gives scaleFactor 4, max 40, ticks of 4.
			scaleFactor = (maxValue + 9 - minValue) / 10;
			maxValue = minValue + (scaleFactor * 10);
			divFactor = 10;
			}

		//when the range spans zero, shift min onto a tick step
		//10 * scalefactor/divfactor is the tick step
		if (minValue < 0 && maxValue > 0)
			{
			// Example: step 10 and min -37 give delta -7 (Java remainder keeps the sign), so min
			// becomes -40 and max drops by 3, keeping the span fixed so the labels stay whole
			// steps.
			int step = (10 * scaleFactor) / divFactor;
			int delta =  (minValue % step);

			minValue = minValue - delta - step;
			maxValue = maxValue - delta - step;
			}
		//create the labels
		for (int i = 0; i < 11; i++)
			labels[i] = "" + (minValue + (i * 10 * scaleFactor) / divFactor);

		//make sure value is in range
		if (value > maxValue)
			value = maxValue;

		if (value < minValue)
			value = minValue;

		//recalulate
		calculate();
		
		// Listeners run synchronously on every range change, including changes made by auto-range
		// inside setValue().
		sendRangeEvent();
		
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		}

	//Set the default colour of the drawing labels etc.
	@Override
	public void setDefaultColor(Color col)
		{
		colorDefault = col;
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		}

	@Override
	public Color getDefaultColor()
		{
		return colorDefault;
		}

	// Meter resized - repaint (after draw pause)
	protected void meterResized()
		{
		calculate();		
		this.redraw();		
		}

	// Start the resize pause timer
	private void startResizeTimer()
		{
		// Resizes during the delay only set a flag; when the timer fires it starts again, so
		// recalculation happens RESIZE_TIMER_DELAY ms after the last resize.
		if (!isResizeTimerRunning)
			{
			isResizeTimerRunning = true;
			
			if (!this.isDisposed())
				{
				getDisplay().timerExec(RESIZE_TIMER_DELAY, new Runnable()
					{
					@Override
					public void run()
						{
						isResizeTimerRunning = false;
						if (isRestartResizeTimer)
							{
							isRestartResizeTimer = false;
							startResizeTimer();
							}
						else if (!MeterBase.this.isDisposed())
							meterResized();
						}
					});
				}
			}
		else
			isRestartResizeTimer = true;
		}

	//Show max and min markers
	@Override
	public boolean isShowMaxMinMarkers()
		{
		return isShowMaxMinMarkers;
		}
	
	@Override
	public void setShowMaxMinMarkers(boolean isShow)
		{
		isShowMaxMinMarkers = isShow;
		}
	
	protected abstract boolean isRedrawWhenValueSet();
	
	protected abstract boolean isAutosetMaxMinValues();
	
	@Override
	public void resetMaxMinMarkers()
		{
		minValueShown = Integer.MAX_VALUE;
		maxValueShown = Integer.MIN_VALUE;
		isRedrawMinValueMarker = false;
		isRedrawMaxValueMarker = false;
		}
	
	@Override
	public boolean setRefreshRate(int rate)
		{
		return false;
		}
	
	@Override
	public int getRefreshRate()
		{
		return refreshRate;
		}
	
	//get the draw value, allowing for scaling of values on the meter
	protected int getDrawValue(int val)
		{
		// Maps a value onto a 0..100 drawing scale; e.g. min 0, max 1300 (scaleFactor 13,
		// divFactor 1) maps 650 to 50.
		return (((val - minValue) * divFactor) / scaleFactor);
		}
	
	@Override
	public void setShowValueBox(boolean isShow)
		{
		isShowValueBox = isShow;
		calculate();		
		if (!this.isDisposed())
			{
			this.redraw();
			this.update();
			}
		}
	
	@Override
	public boolean isShowValueBox()
		{
		return this.isShowValueBox;
		}
	
	protected void drawValueBox(GC gc)
		{
		if (isShowValueBox)
			{
			String strValue;
			Point  ptValue;
			
			Color colFg = gc.getForeground();
			Color colBk = gc.getBackground();
			// Saves and restores the GC colours so the caller's drawing state is unchanged.
			gc.setForeground(isEnabled ? colFg : colorDisabledFg);
			gc.setBackground(isEnabled ? colorPointerLight : colorDisabledBg);
			gc.fillRectangle(rectValueBox.x, rectValueBox.y, rectValueBox.width, rectValueBox.height);
			gc.drawRoundRectangle(rectValueBox.x, rectValueBox.y, rectValueBox.width, rectValueBox.height, 3, 3);
			if (isEnabled)
				{
				strValue = "" + this.boxValue;
				ptValue = gc.stringExtent(strValue);
				gc.drawText(strValue, rectValueBox.x + (rectValueBox.width - ptValue.x)/2, rectValueBox.y, true);
				}
			
			gc.setForeground(colFg);
			gc.setBackground(colBk);
			}
		}
	
	@Override
	public boolean isSupportAutoRangeMode()
		{
		return true;
		}
	
	@Override
	public void setAutoRangeMode(boolean isAuto)
		{
		isAutoRangeMode = isAuto;
		}
	
	@Override
	public void setMinRangeIsZeroMode(boolean isZero)
		{
		isMinRangeAlwaysZero = isZero;
		// Reapplies the current range so the zero-minimum rule takes effect at once.
		setRange(minValue, maxValue);
		}
	
	@Override
	public boolean isAutoRangeMode()
		{
		return isAutoRangeMode;
		}
	
	@Override
	public boolean isMinRangeAlwaysZeroMode()
		{
		return isMinRangeAlwaysZero;
		}
	
	@Override
	public void addMeterModifiedListener(IMeterNotify listener)
			{
			meterListeners.add(listener);
			}

	@Override
	public void removeMeterModifiedListener(IMeterNotify listener)
			{
			// Removes only the first matching registration if a listener was added twice.
			if (meterListeners.contains(listener))
				meterListeners.remove(listener);
			}
	
	private void sendRangeEvent()
		{		
		//notify listeners
		MeterModifiedEvent event = new MeterModifiedEvent(this);
		
		Iterator<IMeterNotify> iterator = meterListeners.iterator();
		
		while (iterator.hasNext())
			iterator.next().rangeModified(event);
		}
	
	protected abstract int getMeterDataSize();
	
	@Override
	public void setEnabled(boolean enable)
		{
		this.isEnabled = enable;
		this.redraw();
		this.update();
		}
	
	@Override
	public boolean isEnabled()
		{
		return isEnabled;
		}
	
	@Override
	public void clear()
		{
		if (meterData != null)
			meterData.clear();
		}
}
