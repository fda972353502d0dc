package com.melvomex.ui.controls.internal.meters;

import org.eclipse.swt.graphics.Color;

/**
 * A common interface between the meter classes.
 * <p>
 * The following properties are available:
 * <ul>
 * <li>Mode. Type of visual drawing of meter to display.</li>
 * <li>Value. Current value to show on meter.</li>
 * <li>Colour bands. User-defined lists of colour bands the meter should display
 * according to the value current.</li>
 * <li>Minimum value. Value to be shown as the minimum value on the meter.</li>
 * <li>Maximum value. Value to be shown as the maximum value on the maximum.</li>
 * </ul>
 * <p>
 *
 */
public interface IMeter
	{
		/** Meter drawn as pointer / dial. */
		public static final int MODE_METER_POINTER = 0;
		/** Meter drawn as column line and range area. */
		public static final int MODE_METER_COLUMN = 1;
		/** Meter drawn with a 100 degree range of action. */
		public static final int MODE_DIAL_ANGLE_100 = 2;
		/** Meter drawn with a 200 degree range of action. */
		public static final int MODE_DIAL_ANGLE_200 = 3;
		/** Meter drawn with a 300 degree range of action. */
		public static final int MODE_DIAL_ANGLE_300 = 4;
		/** Meter drawn as livear graph. */
		public static final int MODE_GRAPH_LINE = 5;
		/** Meter drawn as bar chart. */
		public static final int MODE_GRAPH_BAR = 6;
		/** Drawn as static area for figures but doesn't auto-change range. Can still have colour bands. */
		public static final int MODE_FIGURES_FIXED = 7;
		/** Drawn as dynamic area for figures which auto-changes range if value outside permitted limits. */
		public static final int MODE_FIGURES_AUTO = 8;

		/** Default minimum value for meter percentage. */
		public static final int DEFAULT_MIN_VALUE = 0;

		/** Default maximum value for meter percentage. */
		public static final int DEFAULT_MAX_VALUE = 100;

		/** The fastest permitted refresh rate. */
		public static final int MAX_REFRESH_RATE = 100; // Milliseconds

		/** The slowest permitted refresh rate. */
		public static final int MIN_REFRESH_RATE = 2000; // Milliseconds

		/** The default refresh rate for this type of meter. */
		public static final int DEFAULT_REFRESH_RATE = 1000; // Milliseconds

		/** Value indicating that no refresh rate is used by this type of meter. */
		public static final int REFRESH_RATE_NOT_USED = -1; // MilliSeconds

		/**
		 * Perform post-creation initialisation.
		 * 
		 * @param mode
		 *            The visual mode to show the proportion.
		 * @param minValue
		 *            Minimum value to show.
		 * @param maxValue
		 *            Maximum value to show.
		 */
		void initialise(int mode, int minValue, int maxValue);

		/**
		 * Set the current value to show.
		 * 
		 * @param value
		 *            Value to show within the range of minimum to maximum.
		 */
		void setValue(int value);

		/**
		 * Return the current pen value.
		 * 
		 * @return Active value.
		 */
		int getValue();

		/**
		 * Return the value shown in the value box.
		 * 
		 * @return Value box value.
		 */
		int getBoxValue();

		/**
		 * Add a colour band to the meter in a specific order (range.) By default no
		 * colour bands are defined.
		 * 
		 * @param valueLo
		 *            The lower value for this colour band which should be within the
		 *            current meter range.
		 * @param valueHi
		 *            The upper value for this colour band which should be within the
		 *            current meter range.
		 * @param colLo
		 *            Colour for lower value.
		 * @param colHi
		 *            Colour for upper value.
		 * @return true If band added otherwise false.
		 */
		boolean addColourBand(int valueLo, int valueHi, Color colLo, Color colHi);

		/**
		 * Remove all colour bands from display, and re-draw.
		 */
		void deleteAllColourBands();

		/**
		 * Return the minimum value displayed by the meter
		 */
		int getMinimumValue();

		/**
		 * Return the maximum value displayed by the meter
		 */
		int getMaximumValue();

		/**
		 * Set the range scale for the meter.
		 * 
		 * @param min
		 *            New minimum value
		 * @param max
		 *            New maximum value.
		 */
		void setRange(int min, int max);

		/**
		 * Redraw the control.
		 */
		void redraw();

		/**
		 * Set the meter display type.
		 * 
		 * @param mode
		 *            Type of display.
		 */
		void setMode(int mode);

		/**
		 * Return the current display mode for the meter.
		 * 
		 * @return Current mode.
		 */
		int getMode();

		/**
		 * Sets the default color to |col|. This is the color used where no colour band
		 * is defined.
		 * 
		 * @param col
		 *            Default colour.
		 */
		void setDefaultColor(Color col);

		/**
		 * Return the default colour of the meter.
		 * 
		 * @return Default meter colour.
		 */
		Color getDefaultColor();

		/**
		 * Return whether the current display mode supports showing maximum and minimum
		 * markers.
		 * 
		 * @return True If display mode supports maximum and minimum value markers.
		 */
		boolean isSupportMaxMinMarkers();

		/**
		 * Return whether the display is currently showing maximum and minimum markers.
		 * 
		 * @return True If display is showing maximum and minimum markers.
		 */
		boolean isShowMaxMinMarkers();

		/**
		 * Set whether the meter should show maximum and minimum markers.
		 * <p>
		 * This function has no effect if the meter mode does nto support showing
		 * maximum and minimum markers.
		 * 
		 * @param enable
		 *            True If markers should be shown.
		 */
		void setShowMaxMinMarkers(boolean enable);

		/**
		 * Reset maximum and minimum markers to current value.
		 * <p>
		 * This function is called by the meter automatically if any of the associated
		 * maximum or minimum properties are changed.
		 */
		void resetMaxMinMarkers();

		/**
		 * Return whether the meter supports the setting of the refresh rate
		 * 
		 * @return True if meter supports refresh rate setting.
		 */
		boolean isSupportSetRefreshRate();

		/**
		 * Set the meter refresh rate. This does not apply to certain types of meters
		 * 
		 * @param rate
		 *            The time (milliseconds) between each replot.
		 *            <li>(Not used by dials.)
		 *            <li>Must be greater than or equal to - MAX_REFRESH_RATE - i.e.
		 *            100 ms
		 *            <li>Must be less than or equal to - MIN_REFRESH_RATE - i.e. 2
		 *            sec
		 * @return True If rate set ok.
		 */
		boolean setRefreshRate(int rate);

		/**
		 * Return the meter refresh rate.
		 * 
		 * @return The refresh rate or REFRESH_RATE_NOT_USED if this type of meter does
		 *         not use the refresh rate.
		 */
		int getRefreshRate();

		/** 
		 * Set whether the value box is to be shown.
		 * <p/> 
		 * @param enable True If box is to be shown in meter.
		 */
		void setShowValueBox(boolean enable);
			
		/** 
		 * Return whether the value box is to be shown.
		 * <p/> 
		 * @return True If box is to be shown otherwise False.
		 */  
		boolean isShowValueBox();
		
		/**
		 * Return whether the meter supports auto-range mode.
		 * 
		 * @return True if meter supports auto-range mode.
		 */
		boolean isSupportAutoRangeMode();

		/**
		 * Set whether auto-range mode is applied to the meter.
		 * 
		 * @param enable
		 *            True If auto-range mode is to be used.
		 */
		void setAutoRangeMode(boolean enable);

		/**
		 * Set whether the meter has minimum range fixed at zero in auto-range mode.
		 * 
		 * @param enable
		 *            True If minimum range is to be zero in auto-range mode.
		 */
		void setMinRangeIsZeroMode(boolean enable);

		/**
		 * Return whether auto-range mode is being used by the meter.
		 * 
		 * @return True If auto-range mode is being used.
		 */
		boolean isAutoRangeMode();

		/**
		 * Return whether the meter has minimum range fixed at zero in auto-range mode.
		 * 
		 * @return True If minimum range is zero.
		 */
		boolean isMinRangeAlwaysZeroMode();

		/**
		 * Method to register for meter modified events. This is called if the
		 * auto-range mode re-calculates the range, or when the minimum range is zero.
		 * 
		 * @param listener
		 *            Object registered to listen to meter modified events.
		 */
		void addMeterModifiedListener(IMeterNotify listener);

		/**
		 * Method to de-register from meter modified events.
		 * 
		 * @param listener
		 *            Object registered to listen to meter modified events.
		 */
		void removeMeterModifiedListener(IMeterNotify listener);

		/**
		 * (Disable and) grey out the meter to indicate to the user that it is not
		 * usable.
		 *
		 * @param enable
		 *            True if the meter is in normal mode, false if it is to be
		 *            disabled.
		 */
		void setEnabled(boolean enable);

		/**
		 * Indicate whether the meter is enabled or disabled. If disabled, then the
		 * meter control is not usable.
		 *
		 * @return true If enabled
		 */
		boolean isEnabled();

		/**
		 * Allow the user to set the colour to use in the meter for the major and minor
		 * gridlines.
		 * 
		 * @param col
		 *            Colour for gridlines.
		 * @return True If Meter supports grid-lines.
		 */
		boolean setGridlinesColor(Color col);

		/**
		 * Clear value and maximum and minimum markers.
		 */
	void clear();
} // interface IMeter
// EOF
