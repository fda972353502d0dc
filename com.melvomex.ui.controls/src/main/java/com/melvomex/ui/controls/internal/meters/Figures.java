/*
 * Draws an integer value as a row of seven-segment digits inside a rounded panel filled with a
 * gradient. calculate works out the panel border, one rectangle per digit and the segment bar
 * sizes from the control's size and the digit count, and setDigits reallocates the rectangles and
 * reruns calculate. draw picks the lit colour from the colour bands that contain the value and
 * splits the value into character indices, adding a minus sign, blank padding or overflow marks.
 * It hands each index to drawDigit, which looks up every segment's state in segColours and fills
 * that segment's polygon. The geometry fields are written by calculate and read by drawDigit, so
 * calculate must have run for the current size and digit count before a draw.
 */
package com.melvomex.ui.controls.internal.meters;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The Figures class is a control which displays 7 segment figures.
 * The digits can be coloured depending on the value allocated to the
 * colours bands in the class MeterBase.
 */
public class Figures extends MeterBase {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgetworks 2010, 2015";

	// Public constant definitions
	public static final int DEFAULT_NUM_DIGITS = 4;

	// Private constant definitions
	private static final int BORDER_WIDTH = 6;
	/**
	 * Inset in pixels of the segments from the edges of each digit rectangle.
	 */
	private static final int DIGIT_BORDER_WIDTH = 4;
	/**
	 * Row indices into segColours: rows 0 to 9 are the digits themselves, so a decimal digit can
	 * be used directly as its row.
	 */
	private static final int INDEX_0 = 0;
	private static final int INDEX_1 = 1;
	private static final int INDEX_2 = 2;
	private static final int INDEX_3 = 3;
	private static final int INDEX_4 = 4;
	private static final int INDEX_5 = 5;
	private static final int INDEX_6 = 6;
	private static final int INDEX_7 = 7;
	private static final int INDEX_8 = 8;
	private static final int INDEX_9 = 9;
	private static final int INDEX_MINUS = 10;
	private static final int INDEX_BLANK = 11;
	private static final int INDEX_OVERFLOW = 12;
	/**
	 * Row count of segColours: ten digits plus minus, blank and overflow.
	 */
	private static final int NUM_SEG_COLS_ARRAY = 13;
	private static final int NUM_SEGMENTS = 7;
	/**
	 * Values stored in segColours; each selects a slot of the colours array used to paint a
	 * segment.
	 */
	private static final int INDEX_COL_ON = 0;
	private static final int INDEX_COL_OFF = 1;
	private static final int INDEX_COL_BLANK = 2;
	private static final int NUM_COLS_ARRAY = 3;
	/**
	 * Paint colour per state, indexed by INDEX_COL_*; a null entry means segments in that state
	 * are not drawn at all. Only the ON slot is ever given a colour in this class, so OFF and
	 * BLANK segments are both left unpainted.
	 */
	private Color colours[] = null;

	// Segment definitions
	private static final int INDEX_SEG_TOP = 0;
	private static final int INDEX_SEG_LEFTTOP = 1;
	private static final int INDEX_SEG_RIGHTTOP = 2;
	private static final int INDEX_SEG_CENTRE = 3;
	private static final int INDEX_SEG_LEFTBOTTOM = 4;
	private static final int INDEX_SEG_RIGHTBOTTOM = 5;
	private static final int INDEX_SEG_BOTTOM = 6;

	// Segment colour definitions:
	private static final int segColours[][] = new int[][] {
			// Colours [NUM_SEGMENTS] for an ON or OFF segment
			// 0
			// 1 2
			// 3
			// 4 5
			// 6
			new int[] { INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON,
					INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON }, // 0
			new int[] { INDEX_COL_OFF, INDEX_COL_OFF, INDEX_COL_ON,
					INDEX_COL_OFF, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_OFF }, // 1
			new int[] { INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON,
					INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON }, // 2
			new int[] { INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON,
					INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_ON }, // 3
			new int[] { INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_ON,
					INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_OFF }, // 4
			new int[] { INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_OFF,
					INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_ON }, // 5
			new int[] { INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_OFF,
					INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON }, // 6
			new int[] { INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON,
					INDEX_COL_OFF, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_OFF }, // 7
			new int[] { INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON,
					INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON }, // 8
			new int[] { INDEX_COL_ON, INDEX_COL_ON, INDEX_COL_ON,
					INDEX_COL_ON, INDEX_COL_OFF, INDEX_COL_ON, INDEX_COL_ON }, // 9
			new int[] { INDEX_COL_BLANK, INDEX_COL_BLANK, INDEX_COL_BLANK,
					INDEX_COL_ON, INDEX_COL_BLANK, INDEX_COL_BLANK, INDEX_COL_BLANK }, // -
			new int[] { INDEX_COL_BLANK, INDEX_COL_BLANK, INDEX_COL_BLANK,
					INDEX_COL_BLANK, INDEX_COL_BLANK, INDEX_COL_BLANK,
					INDEX_COL_BLANK }, // BLANK
			new int[] { INDEX_COL_ON, INDEX_COL_BLANK, INDEX_COL_BLANK,
					INDEX_COL_ON, INDEX_COL_BLANK, INDEX_COL_BLANK, INDEX_COL_ON }, // OVERFLOW
	};

	// Private data
	private Rectangle rectBorder = null;
	/**
	 * Starts at 0 so the constructor's setDigits(DEFAULT_NUM_DIGITS) passes the change test and
	 * allocates the rectangles.
	 */
	private int numDigits = 0;
	/**
	 * One layout rectangle per displayed digit, left to right; setDigits keeps its length equal to
	 * numDigits.
	 */
	private Rectangle rectDigits[] = null;
	/**
	 * Bar thickness and horizontal and vertical bar lengths in pixels; these starting values apply
	 * only until calculate runs with a positive control size.
	 */
	private int digitBarWidth = 5;
	private int digitBarHLength = 15;
	private int digitBarVLength = 20;

	/**
	 * Construct the object
	 * @param parent Parent component
	 * @param style Standard Java Widget styles
	 */
	public Figures(Composite parent, int style) {
		super(parent, style);

		// Must exist before setDigits below, because setDigits runs calculate, which writes into
		// this rectangle when the control already has a size.
		rectBorder = new Rectangle(0, 0, 0, 0);

		setDigits(DEFAULT_NUM_DIGITS);

		// Set the colours
		colours = new Color[NUM_COLS_ARRAY];
		colours[INDEX_COL_BLANK] = null;
		colours[INDEX_COL_ON] = colorDefault;
		colours[INDEX_COL_OFF] = null;
	}

	/**
	 * Disabled method
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#isSupportSetRefreshRate()
	 */
	@Override
	public boolean isSupportSetRefreshRate() {
		// Reports this feature as unsupported; the next two overrides do the same, and
		// setGridlinesColor does nothing with the colour it is given.
		return false;
	}

	/**
	 * Disabled method
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#isSupportMaxMinMarkers()
	 */
	@Override
	public boolean isSupportMaxMinMarkers() {
		return false;
	}

	/**
	 * Disabled method
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#setGridlinesColor(org.eclipse.swt.graphics.Color)
	 */
	@Override
	public boolean setGridlinesColor(Color col) {
		return false;
	}

	/**
	 * Set the number of digits to be displayed
	 * @param num Number of digits
	 */
	public void setDigits(int num) {
		// Zero or negative counts and an unchanged count are ignored, keeping the existing
		// rectangles and layout. Otherwise the rectangles are recreated at zero size and calculate
		// lays them out again.
		if ((num > 0) && (num != numDigits)) {
			numDigits = num;

			rectDigits = new Rectangle[numDigits];

			for (int i = 0; i < numDigits; i++) {
				rectDigits[i] = new Rectangle(0, 0, 0, 0);
			}

			calculate();
		}
	}

	/**
	 * Calculate all positions and sizes
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#calculate()
	 */
	@Override
	protected void calculate() {
		// A zero-size control skips the whole layout, leaving the previous rectangles and bar
		// sizes in place.
		Point ptSize = getSize();

		if ((ptSize.x > 0) && (ptSize.y > 0)) {
			// The panel sits 2 pixels (BORDER_WIDTH / 3) in from the top-left and is 4 pixels
			// smaller than the control, leaving a 2-pixel margin on every side.
			rectBorder.x = BORDER_WIDTH / 3;
			rectBorder.y = BORDER_WIDTH / 3;
			rectBorder.width = ptSize.x - 4;
			rectBorder.height = ptSize.y - 4;

			// Calculate the digit display area
			int width = rectBorder.width - (BORDER_WIDTH + BORDER_WIDTH);
			// Each digit gets an equal share of the inner width and is then clamped to a 1:2
			// width-to-height ratio. Example: a 100x60 control gives a 96x56 panel with inner
			// width 84 and height 44. Four digits get 21 each; 21 is not above 44/2 = 22, but 44
			// is above 42, so each digit becomes 21x42.
			int digitWidth = width / numDigits;
			int height = rectBorder.height - (BORDER_WIDTH + BORDER_WIDTH);
			int digitHeight = height;

			if (digitWidth > (digitHeight / 2)) {
				digitWidth = (digitHeight / 2);
			}

			if (digitHeight > (digitWidth * 2)) {
				digitHeight = (digitWidth * 2);
			}

			// The row of digits is centred in the leftover space both ways; in the example x = 2 +
			// 6 + 0 = 8 and y = 2 + 6 + (44 - 42) / 2 = 9.
			int x = rectBorder.x + BORDER_WIDTH
					+ (width - (digitWidth * numDigits)) / 2;
			int y = rectBorder.y + BORDER_WIDTH + (height - digitHeight) / 2;

			for (int i = 0; i < numDigits; i++) {
				rectDigits[i].x = x;
				rectDigits[i].y = y;
				rectDigits[i].width = digitWidth;
				rectDigits[i].height = digitHeight;

				x += digitWidth;
			}

			// Segment elements:
			digitBarWidth = Math.min((digitWidth / 7), (digitHeight / 13));
			digitBarHLength = digitWidth - DIGIT_BORDER_WIDTH
					- DIGIT_BORDER_WIDTH;
			digitBarVLength = (digitHeight - DIGIT_BORDER_WIDTH - DIGIT_BORDER_WIDTH) / 2;
		}
	}

	/**
	 * Draw the Figures control.
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#draw(org.eclipse.swt.graphics.GC)
	 */
	@Override
	protected void draw(GC gc) {
		boolean isAdvancedGraphics = false;

		// Set the graphics settings
		gc.setAdvanced(true);

		// Reading the flag back shows whether advanced graphics could actually be switched on;
		// antialiasing is requested only when it could.
		isAdvancedGraphics = gc.getAdvanced();

		if (isAdvancedGraphics) {
			// Graphics anti-aliasing
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
		}

		// Store the current colors
		Color colFg = gc.getForeground();
		// The caller's colours are saved so they can be restored at the end and reused for the
		// border of an enabled control.
		Color colBk = gc.getBackground();

		// Gradient colours for the display panel
		gc.setBackground(colorBackgroundDark);
		// With vertical set, SWT fills from the foreground to the background colour top to bottom,
		// so the panel shades from the light colour at the top to the dark one at the bottom.
		gc.setForeground(colorBackgroundLight);

		// Fill the display panel
		gc.fillGradientRectangle(rectBorder.x + 1, rectBorder.y + 1,
				rectBorder.width - 1, rectBorder.height - 1, true);

		// Draw the border
		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);
		// Two nested rounded outlines, the inner one 2 pixels inside the outer, form a double
		// border.
		gc.drawRoundRectangle(rectBorder.x, rectBorder.y, rectBorder.width,
				rectBorder.height, 10, 10);
		gc.drawRoundRectangle(rectBorder.x + 2, rectBorder.y + 2,
				rectBorder.width - 4, rectBorder.height - 4, 8, 8);

		// Are we on or off?
		Color color = isEnabled() ? colorDefault : colorDisabledBg;
		boolean isDisposeColor = false;

		// Every band is checked, so when several bands contain the value, the last matching one in
		// the list decides the colour.
		if (isEnabled()) {
			// Find the correct color
			for (Iterator<ColourBand> iter = colourBands.iterator(); iter
					.hasNext();) {
				ColourBand cb = iter.next();
				if (cb.isWithinBand(value)) {
					// An earlier match's new Color is disposed before it is replaced.
					if (isDisposeColor)
						color.dispose();
					color = cb.getColor(value);
					// Marks the colour as created here, so it is disposed after the digits are
					// drawn or when a later matching band replaces it.
					isDisposeColor = true;
				}
			}
		}

		// Update the displayed colour:
		colours[INDEX_COL_ON] = color;

		// Set the digits
		int test = value;
		boolean isNegative = false;
		// Digits are collected most significant first by inserting each remainder at the front.
		// Example: -305 sets the negative flag and gives 5, 0 and 3 in turn, producing [3, 0, 5],
		// and the minus index 10 is then prepended to give [10, 3, 0, 5].
		ArrayList<Integer> digits = new ArrayList<Integer>();

		// Zero, and any value while disabled, shows a single 0, because the loop below would
		// produce no digits for 0.
		if ((test == 0) || !isEnabled()) {
			digits.add(new Integer(0));
		} else {
			if (test < 0) {
				isNegative = true;
				test *= -1;
			}

			while (test > 0) {
				int digit = test % 10;

				digits.add(0, new Integer(digit));

				test /= 10;
			}
		}

		if (isNegative) {
			digits.add(0, new Integer(INDEX_MINUS));
		}

		// Adjust the number of digits
		if (mode != MODE_FIGURES_AUTO) {
			// Outside auto mode the minus sign takes up a place like any digit. With four places,
			// 12345 becomes four overflow marks, while 7 becomes [11, 11, 11, 7], padded with
			// blanks on the left so the value is right-aligned. In auto mode setDigits instead
			// resizes the display to the list length, which reruns calculate so the digits shrink
			// or grow to fit.
			if (digits.size() > numDigits) {
				// Display OVERFLOW
				digits.clear();

				for (int i = 0; i < numDigits; i++) {
					digits.add(new Integer(INDEX_OVERFLOW));
				}
			} else {
				// Pad with blank spaces
				while (digits.size() < numDigits) {
					digits.add(0, new Integer(INDEX_BLANK));
				}
			}
		} else {
			// Over-write the number of digits
			setDigits(digits.size());
		}

		// A default paint colour; drawDigit replaces it for each segment it actually fills.
		gc.setForeground(colorDefault);
		gc.setBackground(colorDefault);

		// Display the digits and segments
		for (int i = 0; i < numDigits; i++) {
			// Each list entry is a segColours row index from 0 to 12, and every branch above
			// leaves the list with exactly numDigits entries.
			drawDigit(gc, rectDigits[i], digits.get(i).intValue());
		}

		// Restore the stored colors
		if (isDisposeColor)
			color.dispose();

		// Puts back the caller's colours; the advanced and antialias settings made above are not
		// restored.
		gc.setForeground(colFg);
		gc.setBackground(colBk);
	}

	/**
	 * Draw a single "digit" of the Figures control
	 * @param gc GC object to be used for the drawing
	 * @param rect Rect to be drawn in
	 * @param digitValue Value of the digit: 0 - 9, Negative, Blank, Overflow
	 */
	private void drawDigit(GC gc, Rectangle rect, int digitValue) {
		// Digit definition
		int[] points = new int[10];
		// points holds four corners plus a closing repeat of the first for the six four-sided
		// bars; pointsC holds seven x,y pairs for the centre hexagon, the last repeating the
		// first.
		int[] pointsC = new int[14];
		int colIndex = INDEX_COL_ON;
		Color col = colorDefault;

		// Segment element 0: (TOP)
		colIndex = segColours[digitValue][INDEX_SEG_TOP];
		// A null colour skips the segment, which is how OFF and BLANK segments stay unpainted.
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Top bar: a trapezoid whose long edge is the top line and whose short edge lies one
			// thickness lower, inset by the thickness at both ends. For the digit at 8,9 from
			// calculate's example with thickness 3, the corners are (13,13), (22,13), (19,16) and
			// (16,16).
			points[0] = rect.x + DIGIT_BORDER_WIDTH + 1;
			points[1] = rect.y + DIGIT_BORDER_WIDTH;
			points[2] = rect.x + digitBarHLength + 1;
			points[3] = points[1];
			points[4] = points[2] - digitBarWidth;
			points[5] = points[3] + digitBarWidth;
			points[6] = points[0] + digitBarWidth;
			points[7] = points[5];
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}

		// Segment element 1: (L-TOP)
		colIndex = segColours[digitValue][INDEX_SEG_LEFTTOP];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Upper-left bar runs down the left side for digitBarVLength; its inner edge starts
			// one thickness below the top and ends half a thickness above the middle, so it meets
			// the top and centre bars at an angle.
			points[0] = rect.x + DIGIT_BORDER_WIDTH + 1;
			points[1] = rect.y + DIGIT_BORDER_WIDTH;
			points[2] = points[0];
			points[3] = points[1] + digitBarVLength;
			points[4] = points[2] + digitBarWidth;
			points[5] = points[3] - (digitBarWidth / 2);
			points[6] = points[4];
			points[7] = points[1] + digitBarWidth;
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}

		// Segment element 2: (R-TOP)
		colIndex = segColours[digitValue][INDEX_SEG_RIGHTTOP];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Mirror of the upper-left bar on the right side, with the inner edge one thickness to
			// the left.
			points[0] = rect.x + digitBarHLength + 1;
			points[1] = rect.y + DIGIT_BORDER_WIDTH;
			points[2] = points[0];
			points[3] = points[1] + digitBarVLength;
			points[4] = points[2] - digitBarWidth;
			points[5] = points[3] - (digitBarWidth / 2);
			points[6] = points[4];
			points[7] = points[1] + digitBarWidth;
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}

		// Segment element 3: (CENTRE)
		colIndex = segColours[digitValue][INDEX_SEG_CENTRE];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Centre bar: a hexagon on the middle line, which lies digitBarVLength below the top
			// inset (y = 30 in the example). It is pointed at both ends and reaches half a
			// thickness above and below the line in between.
			pointsC[0] = rect.x + DIGIT_BORDER_WIDTH + 1;
			pointsC[1] = rect.y + DIGIT_BORDER_WIDTH + digitBarVLength;
			pointsC[2] = pointsC[0] + digitBarWidth;
			pointsC[3] = pointsC[1] - (digitBarWidth / 2);
			pointsC[4] = rect.x + digitBarHLength + 1 - digitBarWidth;
			pointsC[5] = pointsC[3];
			pointsC[6] = rect.x + digitBarHLength + 1;
			pointsC[7] = pointsC[1];
			pointsC[8] = pointsC[6] - digitBarWidth;
			pointsC[9] = pointsC[1] + (digitBarWidth / 2);
			pointsC[10] = pointsC[2];
			pointsC[11] = pointsC[9];
			pointsC[12] = pointsC[0];
			pointsC[13] = pointsC[1];

			gc.fillPolygon(pointsC);
		}

		// Segment element 4: (L-BOTTOM)
		colIndex = segColours[digitValue][INDEX_SEG_LEFTBOTTOM];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Lower-left bar starts at the middle line and runs one digitBarVLength further down;
			// its inner edge begins half a thickness below the middle and stops one thickness
			// above the bottom.
			points[0] = rect.x + DIGIT_BORDER_WIDTH + 1;
			points[1] = rect.y + DIGIT_BORDER_WIDTH + digitBarVLength;
			points[2] = points[0];
			points[3] = points[1] + digitBarVLength;
			points[4] = points[2] + digitBarWidth;
			points[5] = points[3] - digitBarWidth;
			points[6] = points[4];
			points[7] = points[1] + (digitBarWidth / 2);
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}

		// Segment element 5: (R-BOTTOM)
		colIndex = segColours[digitValue][INDEX_SEG_RIGHTBOTTOM];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			// Mirror of the lower-left bar on the right side, with the inner edge one thickness to
			// the left.
			points[0] = rect.x + digitBarHLength + 1;
			points[1] = rect.y + DIGIT_BORDER_WIDTH + digitBarVLength;
			points[2] = points[0];
			points[3] = points[1] + digitBarVLength;
			points[4] = points[2] - digitBarWidth;
			points[5] = points[3] - digitBarWidth;
			points[6] = points[4];
			points[7] = points[1] + (digitBarWidth / 2);
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}

		// Segment element 6: (BOTTOM)
		colIndex = segColours[digitValue][INDEX_SEG_BOTTOM];
		col = colours[colIndex];

		if (col != null) {
			gc.setForeground(col);
			gc.setBackground(col);

			points[0] = rect.x + DIGIT_BORDER_WIDTH + 1;
			// Bottom bar is measured up from the digit's bottom edge, mirroring the top bar. In
			// the example its long edge lies at y = 9 + 42 - 4 = 47, which the lower vertical bars
			// reach since 30 + 17 = 47.
			points[1] = rect.y + rect.height - DIGIT_BORDER_WIDTH;
			points[2] = rect.x + digitBarHLength + 1;
			points[3] = points[1];
			points[4] = points[2] - digitBarWidth;
			points[5] = points[3] - digitBarWidth;
			points[6] = points[0] + digitBarWidth;
			points[7] = points[5];
			points[8] = points[0];
			points[9] = points[1];

			gc.fillPolygon(points);
		}
	}

	/**
	 * Max/min values are not set automatically
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#isAutosetMaxMinValues()
	 */
	@Override
	protected boolean isAutosetMaxMinValues() {
		return false;
	}

	/**
	 * Redraw the meter when the value is set
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#isRedrawWhenValueSet()
	 */
	@Override
	protected boolean isRedrawWhenValueSet() {
		return true;
	}

	/**
	 * Return the meter's required data size
	 * @see com.melvomex.ui.controls.internal.meters.MeterBase#getMeterDataSize()
	 */
	@Override
	protected int getMeterDataSize() {
		// Uses the inherited default store size rather than a size of its own.
		return DEFAULT_METER_STORE_SIZE;
	}

}
