package com.melvomex.ui.controls.internal.meters;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;


/**
 * Implements a meter showing in different ways and using different units.
 * A MultiMeter can be modified in the same ways as ALL the other currently 
 * implemented IMeters.
 */
public class MultiMeter extends Composite implements IMeter
{
	/** Copyright notice */
	public static final String COPYRIGHT_NOTICE = "(c) Sample Widgets Co 2010, 2015";
	
	/** Possible multi meter method */
	public static final int MM_MODE_GRAPH   = 0;
	
	/** Possible multi meter method */
	public static final int MM_MODE_DIAL    = 1;

	/** Possible multi meter method */
	public static final int MM_MODE_METER   = 2;
	
	/** Possible multi meter method */
	public static final int MM_MODE_FIGURES = 3;


	public static final int MM_COLOUR_MODE_CURRENT = 0;
	public static final int MM_COLOUR_MODE_ALL     = 1;

	
	private static final int INDEX_GRAPH   = 0;
	private static final int INDEX_DIAL    = 1;
	private static final int INDEX_METER   = 2;
	private static final int INDEX_FIGURES = 3;
	private static final int NUM_METERS    = 4;
	
	
	private int  currentIndex        = INDEX_GRAPH; // start with graph mode
	private IMeter [] meters         = null;
	private boolean [] isMeterEnabled = null;

	private StackLayout  stackLayout = null;
	
	private Composite compParent     = null;
	private Composite compGraph      = null;
	private Composite compDial       = null;
	private Composite compMeter      = null;
	private Composite compFigures    = null;
	
	/** Flag to say value has been set */
	private boolean isCurrentValueSet = false;
	
	/** Remembered current value */
	private int currentValue = 0;
	
	/** Colour mode....any colour or band change applies to all, or just current */
	private int colourMode = MM_COLOUR_MODE_CURRENT;


	
	/**
	 * Creates a new multi meter.
	 * 
	 * @param parent A previously created Swt composite to parent the new meter
	 * @param style The Swt style of the multi meter
	 * @param initialMode The initial viewing mode of the multi meter
	 */
	public MultiMeter(Composite parent, int style, int initialMode)
	{
		super(parent, style);

		// Remember the parent for later
		compParent = parent;

		// Both arrays are indexed by the INDEX_ constants, so their order must match the meters
		// created below; NUM_METERS bounds every loop over them.
		meters = new IMeter[NUM_METERS];
		isMeterEnabled = new boolean[NUM_METERS];
		
		for (int i = 0; i < NUM_METERS; i++)
		{
			// Every meter starts enabled; this array remembers the enabled state so a mode switch
			// can restore it on the meter being brought to the top.
			isMeterEnabled[i] = true;
		}
		// multimeter's composite has to be the base for this controls layout
		stackLayout = new StackLayout();
		// The layout is set on the parent, not on this composite, so the four meter composites
		// below are siblings of this MultiMeter and the parent's StackLayout decides which one is
		// visible.
		parent.setLayout(stackLayout);
		
		// Create each meter and their composites
		compGraph = new Composite(parent, SWT.NONE);
		compDial  = new Composite(parent, SWT.NONE);
		compMeter = new Composite(parent, SWT.NONE);
		compFigures = new Composite(parent, SWT.NONE);
		
		compGraph.setLayout(new FillLayout());
		compDial.setLayout(new FillLayout());
		compMeter.setLayout(new FillLayout());
		compFigures.setLayout(new FillLayout());
		
		// Each meter gets this MultiMeter's style, so all four share the same SWT style bits.
		meters[INDEX_GRAPH]   = new Graph(compGraph, style);
		meters[INDEX_DIAL]    = new Dial(compDial, style);
		meters[INDEX_METER]   = new Meter(compMeter, style);
		meters[INDEX_FIGURES] = new Figures(compFigures, style);
				
		// Set the newly created multi meter into the initial mode
		setMultiMeterMode(initialMode);
	}
	

	/**
	 * Initialise the multi meter.
	 * 
	 * @param mod The meter mode, one of the IMeter MODE_ constants
	 * @param min The minimum displayed value
	 * @param max The maximum displayed value
	 */
	@Override
	public void initialise(int mod, int min, int max)
	{
		// * TODO...this is wrong..need to think about how a consistent set of parameters can be used
		//   whatever the meter mode is.
		switch (mod)
		{
		// Modes 0 and 1 initialise only the bar meter; the other meters keep their
		// previous range and mode.
		case MODE_METER_POINTER:
		case MODE_METER_COLUMN:
			// Bar types
			meters[INDEX_METER].initialise(mod, min, max);
			break;
		// Modes 2 to 4 initialise only the dial meter.
		case MODE_DIAL_ANGLE_100:
		case MODE_DIAL_ANGLE_200:
		case MODE_DIAL_ANGLE_300:
			// Needle types
			meters[INDEX_DIAL].initialise(mod, min, max);
			break;
		// Modes 5 and 6 initialise only the graph meter.
		case MODE_GRAPH_LINE:
		case MODE_GRAPH_BAR:
			// Graph types
			meters[INDEX_GRAPH].initialise(mod, min, max);
			break;
		// Modes 7 and 8 initialise only the figures meter; any other value is ignored
		// without error.
		case MODE_FIGURES_FIXED:
		case MODE_FIGURES_AUTO:
			// Digit types
			meters[INDEX_FIGURES].initialise(mod, min, max);
			break;
		}
	}
	
	
	/**
	 * Set the multi meter into the appropriate mode.
	 * 
	 * @param mode The mode to set the multi meter into
	 */
	public void setMultiMeterMode(int mode)
	{
		// Disable current active meter
		meters[currentIndex].setEnabled(false);
		
		// An unknown mode falls through every case, leaving currentIndex and the top control
		// unchanged, so the old meter is simply re-enabled below.
		switch (mode)
		{
        case MM_MODE_GRAPH:
        	currentIndex = INDEX_GRAPH;
        	stackLayout.topControl = compGraph; /** Indicate what will be shown */
        	break;

        case MM_MODE_DIAL:
        	currentIndex = INDEX_DIAL;
        	stackLayout.topControl = compDial; /** Indicate what will be shown */
        	break;

        case MM_MODE_METER:
        	currentIndex = INDEX_METER;
        	stackLayout.topControl = compMeter; /** Indicate what will be shown */
        	break;

        case MM_MODE_FIGURES:
        	currentIndex = INDEX_FIGURES;
        	stackLayout.topControl = compFigures; /** Indicate what will be shown */
        	break;
		}
        
        // If a value has been set (successfully passed at least once through setValue())
    	// transfer the previously saved value.  This allows a "synchronous" switch of
        // meter modes.
        if (isCurrentValueSet)
        {
          	// Replays the last value so the newly shown meter matches what the previous one
          	// displayed; until setValue() has been called once, nothing is replayed.
          	meters[currentIndex].setValue(currentValue);
        }

        // Make the newly displayed meter enabled
        meters[currentIndex].setEnabled(isMeterEnabled[currentIndex]);
        
		// The StackLayout only shows the new top control after the parent is laid out again.
		compParent.layout();
		
		if (currentIndex == INDEX_GRAPH)
		{
        	// Reapplying the graph's own default colour after it becomes visible makes it redraw
        	// with that colour.
        	meters[INDEX_GRAPH].setDefaultColor(meters[INDEX_GRAPH].getDefaultColor());
		}
	}

	
	/**
	 * Add a colour band to the meter.
	 * 
	 * @param valueLo The lower threshold of the band
	 * @param valueHi The higher threshold of this band
	 * @param colLo The colour at the lower part of the band
	 * @param colHi The colour at the higher part of the band or null if no specific end is defined 
	 * 
	 * @return true if band added with no problems, false otherwise
	 */
	@Override
	public boolean addColourBand(int valueLo, int valueHi, Color colLo, Color colHi)
	{
		boolean rc = true;
		
		// Any colour mode other than MM_COLOUR_MODE_CURRENT applies the band to all four meters;
		// setColourMode() only ever stores the two known values.
		if (colourMode != MM_COLOUR_MODE_CURRENT)
		{
			// Set the band settings for ALL meters
			for (int i = 0; i < meters.length; i++)
			{
				boolean retc = meters[i].addColourBand(valueLo, valueHi, colLo, colHi);
				// Every meter is still given the band when one fails; the result is false if any
				// of them failed.
				if (! retc) rc = false;
			}
		}
		else
		{
			// Set the band settings for ONLY the current meter
			rc = meters[currentIndex].addColourBand(valueLo, valueHi, colLo, colHi);
		}
		
		return rc;
	}


	/**
	 * Add a listener to be notified if the value displayed is changed.
	 * 
	 * @param listener The listener to be notified when the displayed value is changed
	 */
	@Override
	public void addMeterModifiedListener(IMeterNotify listener)
	{
		// Only the meter visible now gets the listener, so after a mode change it no longer hears
		// changes from the new top meter, and removal must happen in the same mode.
		meters[currentIndex].addMeterModifiedListener(listener);
	}

	
	/**
	 * Delete all colour bands that are associated with the meter.
	 */
	@Override
	public void deleteAllColourBands()
	{

		if (colourMode != MM_COLOUR_MODE_CURRENT)
		{
			// Set remove band settings for ALL meters
			for (int i = 0; i < meters.length; i++)
			{
				meters[i].deleteAllColourBands();
			}
		}
		else
		{
			// Set remove band settings for ONLY the current meter
			meters[currentIndex].deleteAllColourBands();
		}
	}

	
	/**
	 * Get the default colour of the meter.
	 * 
	 * @return The Swt colour that is currently the defualt colour
	 */
	@Override
	public Color getDefaultColor()
	{
		return meters[currentIndex].getDefaultColor();

	}

	
	/**
	 * Get the maximum value of the meter's displayed range.
	 * 
	 * @return The maximum value of the range of the meter
	 */
	@Override
	public int getMaximumValue()
	{
		return meters[currentIndex].getMaximumValue();

	}

	
	/**
	 * Get the minimum value of the meter's displayed range.
	 * 
	 * @return The minimum value of the range of the meter
	 */
	@Override
	public int getMinimumValue()
	{
		return meters[currentIndex].getMinimumValue();

	}

	
	/**
	 * Get the current mode of the meter.  ie. how the meter is presented to the user.
	 * 
	 * @return The mode of the meter.
	 */
	@Override
	public int getMode()
	{
		return meters[currentIndex].getMode();

	}

	
	/**
	 * Get the refresh rate in milliseconds of the meter (or 0 if not used).
	 * 
	 * @return The current refresh rate of the meter or 0 if the meter does not use
	 *         a refresh timer.
	 */
	@Override
	public int getRefreshRate()
	{
		return meters[currentIndex].getRefreshRate();
	}

	
	/**
	 * Get the value of the meter's current position.
	 * 
	 * @return The current value of the meter.
	 */
	@Override
	public int getValue()
	{
		return meters[currentIndex].getValue();
	}
	

	/**
	 * Get the displayed box value of the meter's current position.
	 * 
	 * @return The current value of the meter.
	 */
	@Override
	public int getBoxValue()
	{
		return meters[currentIndex].getBoxValue();
	}

	/** 
	 * Determine if the meter is currently in auto range mode or not.
	 * 
	 * @return true if auto range mode is active, false if not active or
	 *         meter does not support auto range mode.
	 */
	@Override
	public boolean isAutoRangeMode()
	{
		return meters[currentIndex].isAutoRangeMode();
	}

	
	/** 
	 * Determine if this meter is in the min range is always 0 mode.
	 * 
	 * @return true if meter is in min range is always 0 mode, false if the
	 *         min range can be less than 0
	 */
	@Override
	public boolean isMinRangeAlwaysZeroMode()
	{
		return meters[currentIndex].isMinRangeAlwaysZeroMode();
	}

	
	/** 
	 * Determine if this meter is showing the max/min range markers.
	 * 
	 * @return true if meter is showing the max/min range markers, false if not
	 */
	@Override
	public boolean isShowMaxMinMarkers()
	{
		return meters[currentIndex].isShowMaxMinMarkers();
	}

	
	/** 
	 * Determine if this meter is currently showing its value box.
	 * 
	 * @return true if meter is currently showing its value box, false if not 
	 *         being shown
	 */
	@Override
	public boolean isShowValueBox()
	{
		return meters[currentIndex].isShowValueBox();
	}


	/**
	 * Determine if this meter supports its auto range mode.  Regardless, of
	 * this setting calling the IMeter.setAutoRangeMode() on the meter does not
	 * cause "any" problems.
	 * 
	 * @return true if the meter supports the auto range mode, false if not 
	 */
	@Override
	public boolean isSupportAutoRangeMode()
	{
		return meters[currentIndex].isSupportAutoRangeMode();
	}
	

	/**
	 * Determine if this meter supports its max/min markers.  Regardless, of
	 * this setting calling the IMeter.setShowMaxMinMarkers() and 
	 * IMeter.resetMaxMinMarkers() on the meter does not cause "any" problems.
	 * 
	 * @return true if the meter supports the max/min markers, false if not 
	 */
	@Override
	public boolean isSupportMaxMinMarkers()
	{
		return meters[currentIndex].isSupportMaxMinMarkers();
	}


	/**
	 * Determine if this meter supports the use of setting its refresh rate.
	 * 
	 * @return true if the meter supports a refresh rate setting, false if not 
	 */
	@Override
	public boolean isSupportSetRefreshRate()
	{
		return meters[currentIndex].isSupportSetRefreshRate();
	}

	
	/**
	 * Remove a listener for when the displayed value has been changed.
	 * 
	 * @param listener The listener to be registered to the meter
	 */
	@Override
	public void removeMeterModifiedListener(IMeterNotify listener)
	{
		meters[currentIndex].removeMeterModifiedListener(listener);
	}


	/**
	 * Reset the max/min markers...ie. to the current value.
	 */
	@Override
	public void resetMaxMinMarkers()
	{
		meters[currentIndex].resetMaxMinMarkers();
	}


	/** 
	 * Set the meter in the auto range mode.  Auto range will cause the max
	 * and min settings of the meter to continually adjust depending on the
	 * highest value and lowest values seen.
	 * 
	 * @param isAuto true to put the meter in the auto range mode, or
	 *               false to turn off this mode.
	 */
	@Override
	public void setAutoRangeMode(boolean isAuto)
	{
		meters[currentIndex].setAutoRangeMode(isAuto);
	}

	
	/** 
	 * Specified whether the min range of this meter is always 0 (zero).
	 * 
	 * @param isZero true to put the meter in the min range is always 0, or
	 *               false to allow the min range to be any value.
	 */
	@Override
	public void setMinRangeIsZeroMode(boolean isZero)
	{
		meters[currentIndex].setMinRangeIsZeroMode(isZero);
	}

	
	/**
	 * Sets the default colour of the meter
	 * 
	 * @param col The colour to attempt to apply to the meter (note: this may
	 *            not be applied depending on the meters current mode.
	 * 
	 * TODO - Need to make sure this works on the fly when the user changes mode
	 */
	@Override
	public void setDefaultColor(Color col)
	{
		if (colourMode != MM_COLOUR_MODE_CURRENT)
		{
			// Set the default colour for ALL meters
			for (int i = 0; i < meters.length; i++)
			{
				meters[i].setDefaultColor(col);
			}
		}
		else
		{
			meters[currentIndex].setDefaultColor(col);
		}
	}
	
	
	
	/**
	 * Set the mode of the meter.  ie. how the meter is presented to the user.
	 * 
	 * @param mode The mode of the meter.
	 */
	@Override
	public void setMode(int mode)
	{
		meters[currentIndex].setMode(mode);
		
	}
  
  
	/**
	 * Sets the minimum and maximum range of the meter.
	 * 
	 * @param min The minimum value of the meter
	 * @param max The maximum value of the meter
	 */
	@Override
	public void setRange(int min, int max)
	{
		meters[currentIndex].setRange(min, max);
	}
	

	/**
	 * Set the refresh rate in milliseconds of the meter (or 0 if not used).
	 * 
	 * @param rate The current refresh rate of the meter or 0 if the meter does not use
	 *             a refresh timer.
	 */
	@Override
	public boolean setRefreshRate(int rate)
	{
		return meters[currentIndex].setRefreshRate(rate);
	}	
	

	/**
	 * Sets the flag that indicates whether the meter currently displays its 
	 * max and min markers.
	 * 
	 * @param isShow true if the meter is to display its max/min markers, false if
	 *        it does NOT display its max/min markers
	 */
	@Override
	public void setShowMaxMinMarkers(boolean isShow)
	{
		meters[currentIndex].setShowMaxMinMarkers(isShow);
	}
	

	/**
	 * Sets whether the meter is to currently display its value box or not.
	 * 
	 * @param isShow true if the meter is to display its value box, false if
	 *        it does NOT display its value box
	 */
	@Override
	public void setShowValueBox(boolean isShow)
	{
		meters[currentIndex].setShowValueBox(isShow);
	}
	

	/**
	 * Sets the current value of the meter.  This value will be displayed according to
	 * the range of the meter and its mode.  If the value is outside the meters min-max
	 * values this will cause an appropriate modification to occur depending on its
	 * current mode (ie. autoRange or minRangeAlwaysZero).
	 * 
	 * @param value The new value of the meter.
	 */
	@Override
	public void setValue(int value)
	{
		// NOT ONLY SET CURRENT METER BUT ALL OTHERS
		for (int i = 0; i < NUM_METERS; i++)
		{
			// All four meters are updated so each already shows this value when it is brought to
			// the top.
			meters[i].setValue(value);
		}
      
		// Recorded after the meters are updated so setMultiMeterMode() can replay it.
		isCurrentValueSet = true;
		currentValue = value;
	}


	/**
	 * Set the gridlines colour of the meter.
	 * 
	 * @param col The colour of the gridlines
	 * 
	 * @return true if the colour was applied with no problems, false otherwise
	 */
	@Override
	public boolean setGridlinesColor(Color col)
	{
		boolean rc = true;
		
		if (colourMode != MM_COLOUR_MODE_CURRENT)
		{
			// Set the gridlines colour for ALL meters
			for (int i = 0; i < meters.length; i++)
			{
				boolean retc = meters[i].setGridlinesColor(col);
				// As with colour bands, all meters are tried and any single failure makes the
				// result false.
				if (! retc) rc = false;
			}
		}
		else
		{
			rc = meters[currentIndex].setGridlinesColor(col);
		}

		return rc;
	}

	
	/**
	 * Set the enabled state of the meter.
	 * 
	 * @param enable true if the meter should be enabled true, false if the
	 *        meter should be disabled.
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		// Enable/disable all the meters and remember the state
		for (int i = 0; i < meters.length; i++)
		{
			meters[i].setEnabled(enable);
			// Stored so setMultiMeterMode() restores this state on whichever meter becomes
			// visible.
			isMeterEnabled[i] = enable;
		}
	}
	
	
	/**
	 * Set the colour mode.  ie. if a colour change is set to all or current.
	 * 
	 * @param mode The required colour mode.
	 */
	public void setColourMode(int mode)
	{
		// Any value other than MM_COLOUR_MODE_ALL falls back to MM_COLOUR_MODE_CURRENT.
		if (mode == MM_COLOUR_MODE_ALL)
		{
			colourMode = mode;
		}
		else
		{
			colourMode = MM_COLOUR_MODE_CURRENT;
		}
	}

	
	/**
	 * Get the colour mode.  ie. if a colour change is set to all or current.
	 * 
	 * @return The required colour mode.
	 */
	public int getColourMode()
	{
		return colourMode;
	}
	
	
	/**
	 * Clear the contents of the MultiMeter.
	 */
	@Override
	public void clear()
	{
		// Clears every meter, not just the visible one; the value remembered for mode switches is
		// kept.
		for (int i = 0; i < meters.length; i++)
		{
			meters[i].clear();
		}
	}
}
