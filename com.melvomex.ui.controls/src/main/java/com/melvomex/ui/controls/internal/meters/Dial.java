/*
 * Draws a dial meter on top of MeterBase, with an arm that sweeps 100, 200 or 300 degrees
 * depending on the mode. initialise allocates the geometry holders. calculate turns the control
 * size, mode and label extents into cached positions for the arm length, spindle, 101 arc points,
 * tick ends, labels, border and value box. draw only reads those cached positions, so calculate
 * must have run for the current size and mode before a paint. The arm colour comes from the last
 * colour band that contains the value.
 */
package com.melvomex.ui.controls.internal.meters;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * NOT FOR EXTERNAL USE: A dial style meter
 *
 */
public class Dial extends MeterBase {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Controls 2010, 2015";

	private static final int SPINDLE_RADIUS = 8;
	private static final int SPINDLE_RADIUS_100 = 11;

	/**
	 * Degrees per step on the 0..100 arc, so the whole sweep is 100 times this; if the mode
	 * matches none of the three dial modes it keeps its previous value.
	 */
	private int angleFactor = 1;
	private Rectangle rectBorder = null;
	private Point ptSpindle = null;
	/**
	 * One point per integer step 0..100 on the arc: index 0 is the left end, 50 is straight up
	 * from the spindle, 100 is the right end.
	 */
	private Point[] ptArm = null;
	/**
	 * Widest label width seen so far; it only grows, so the layout never shrinks when labels
	 * become narrower.
	 */
	private int maxScaleX = 0;

	/**
	 * Constructor for the Dial classed meter
	 * 
	 * @param parent the parent of this meter
	 * @param style the SWT style of this meter
	 */
	public Dial(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public void initialise(int mod, int min, int max) {
		rectBorder = new Rectangle(0, 0, 0, 0);
		ptSpindle = new Point(0, 0);
		// 101 points so every integer draw value from 0 to 100 has its own arm tip.
		ptArm = new Point[101];
		for (int i = 0; i < 101; i++) {
			ptArm[i] = new Point(0, 0);
		}

		// set members from base class
		super.initialise(mod, min, max);

		// define dial defaults
		colorDefault = colorBackgroundLight;
	}

	@Override
	protected void calculate() {
		Point ptSize = getSize();

		// angle sweep depends on mode
		if (mode == MODE_DIAL_ANGLE_100) {
			angleFactor = 1;

		} else if (mode == MODE_DIAL_ANGLE_200) {
			angleFactor = 2;

		} else if (mode == MODE_DIAL_ANGLE_300) {
			angleFactor = 3;
		}

		GC gc = new GC(this);

		// get the size of the scale
		int maxX = maxScaleX;

		// Eleven labels, one per tenth of the scale; the widest one sets the side space reserved
		// for labels.
		for (int i = 0; i < 11; i++) {
			String label = labels[i];
			Point ptLab = gc.stringExtent(label);
			maxX = Math.max(maxX, ptLab.x);
		}

		if (maxX > maxScaleX) {
			maxScaleX = maxX;
		}

		int maxY = gc.stringExtent(labels[0]).y;

		// calc arm length

		if (mode == MODE_DIAL_ANGLE_100) {
			// The arm is limited by the height and by half the width left after the labels, scaled
			// by sin(50 degrees); width 200, margin 10, maxX 20 gives (200-10-40)/2 = 75, times
			// about 0.766, so 57.
			lengthArm = ptSize.y - (meterMargin * 2) - 5;

			int maxLength = ((int) (((ptSize.x - meterMargin - maxX - maxX) / 2) * Math.sin(angleFactor * 50 * Math.PI / 180)));

			lengthArm = Math.min(lengthArm, maxLength);

		} else if (mode == MODE_DIAL_ANGLE_200) {
			int size = Math.min(ptSize.x, ptSize.y);

			// Wider sweeps use the smaller side of the control, minus room for labels on both
			// sides.
			lengthArm = (size - meterMargin - maxX - maxX - 5 - 5) / 2;

		} else {
			int size = Math.min(ptSize.x, ptSize.y);

			lengthArm = (size - (2 * meterMargin) - (maxX * 2) - 5 - 5) / 2;
		}

		// calc spindle position

		ptSpindle.x = ptSize.x / 2;

		// calc spindle position y
		if (mode == MODE_DIAL_ANGLE_100) {
			// Puts the spindle one arm length below the top label row, so the arc top sits just
			// under the labels.
			ptSpindle.y = meterMargin + maxY + 5 + lengthArm;
		} else if (mode == MODE_DIAL_ANGLE_200) {
			ptSpindle.y = (ptSize.y * 2) / 3;
		} else {
			ptSpindle.y = ptSize.y / 2;
		}

		// calc arm positions
		int x;
		int y;

		// Each step fills a mirrored pair, i and 100-i, about the vertical. With angleFactor 3 and
		// i 0 the angle is 150 degrees, cos is about -0.866, so y is negative and the point lies
		// below the spindle.
		for (int i = 0; i < 50; i++) {
			x = (int) (lengthArm * Math.sin((angleFactor * 50 - angleFactor * i) * Math.PI / 180));
			y = (int) (lengthArm * Math.cos((angleFactor * 50 - angleFactor * i) * Math.PI / 180));

			ptArm[i].x = ptSpindle.x - x;
			ptArm[i].y = ptSpindle.y - y;
			ptArm[100 - i].x = ptSpindle.x + x;
			ptArm[100 - i].y = ptSpindle.y - y;
		}

		// The loop stops at 49, so the top point is set directly.
		ptArm[50].x = ptSpindle.x;
		ptArm[50].y = ptSpindle.y - lengthArm;

		// main tick lines on

		for (int i = 0; i < 11; i++) {
			ptTick1[i].x = ptArm[i * 10].x;
			ptTick1[i].y = ptArm[i * 10].y;
		}

		// main tick lines off

		for (int i = 0; i < 5; i++) {
			// Outer tick ends lie TICK_LENGTH beyond the arc, mirrored in the same way as the arm
			// points.
			x = ((int) ((lengthArm + TICK_LENGTH) * (Math.sin((angleFactor * 50 - (i * angleFactor * 10)) * Math.PI / 180))));
			y = ((int) ((lengthArm + TICK_LENGTH) * (Math.cos((angleFactor * 50 - (i * angleFactor * 10)) * Math.PI / 180))));

			ptTick2[i].x = ptSpindle.x - x;
			ptTick2[i].y = ptSpindle.y - y;
			ptTick2[10 - i].x = ptSpindle.x + x;
			ptTick2[10 - i].y = ptSpindle.y - y;
		}

		ptTick2[5].x = ptSpindle.x;
		ptTick2[5].y = ptSpindle.y - lengthArm - TICK_LENGTH;

		// main tick labels

		for (int i = 0; i < 11; i++) {
			String label = labels[i];
			Point ptLab = gc.stringExtent(label);

			// Labels sit 10 pixels outside the arc; because x is subtracted from the spindle,
			// adding the label width moves left-half labels fully to the left and the top label to
			// its centre.
			x = ((int) ((lengthArm + 5 + 5) * (Math.sin((angleFactor * 50 - (i * angleFactor * 10)) * Math.PI / 180))));
			y = ((int) ((lengthArm + 5 + 5) * (Math.cos((angleFactor * 50 - (i * angleFactor * 10)) * Math.PI / 180))));

			if (i < 5) {
				x += ptLab.x;
			} else {
				if (i == 5) {
					x += ptLab.x / 2;
				}
			}

			// The top label is lifted by two thirds of its height, the others by half, so they
			// clear the tick ends.
			if (i == 5) {
				y += (ptLab.y * 2) / 3;
			} else {
				y += ptLab.y / 2;
			}

			ptLabel[i].x = ptSpindle.x - x;
			ptLabel[i].y = ptSpindle.y - y;
		}

		// border + value box
		if (mode == MODE_DIAL_ANGLE_300) {
			int size = Math.min(ptSize.x, ptSize.y);

			rectBorder.x = 2;
			rectBorder.y = 2;
			rectBorder.width = size - 4;
			rectBorder.height = size - 4;
		} else {
			rectBorder.x = ptArm[0].x - meterMargin - maxX - 2;
			rectBorder.width = (ptArm[100].x - ptArm[0].x) + 2 * meterMargin + (2 * maxX) + 4;
			rectBorder.y = 2;
			rectBorder.height = ptSize.y - 4;
		}

		// value box
		String strValue = "88888";
		// The width of this five-character sample sizes the value box.
		Point ptValue = gc.stringExtent(strValue);

		if (mode == MODE_DIAL_ANGLE_100) {
			rectValueBox.x = ptSpindle.x + 30;
			rectValueBox.y = ptSpindle.y - (ptValue.y + 2) / 2;
			rectValueBox.width = ptValue.x + 4;
			rectValueBox.height = ptValue.y + 2;
		} else if (mode == MODE_DIAL_ANGLE_200) {
			rectValueBox.x = ptSpindle.x - (ptValue.x + 4) / 2;
			// The value box is placed a fixed distance below the leftmost label, which in wide
			// sweeps lies below the spindle.
			rectValueBox.y = ptLabel[0].y + 15;
			rectValueBox.width = ptValue.x + 4;
			rectValueBox.height = ptValue.y + 2;
		} else {
			rectValueBox.x = ptSpindle.x - (ptValue.x + 4) / 2;
			rectValueBox.y = ptLabel[0].y + 10;
			rectValueBox.width = ptValue.x + 4;
			rectValueBox.height = ptValue.y + 2;
		}

		// A GC created with new GC must be disposed to release its native resources.
		gc.dispose();
	}

	@Override
	protected void draw(GC gc) {
		boolean isAdvancedGraphics = false;
		
		// set anti-aliased graphics
		gc.setAdvanced(true);
		isAdvancedGraphics = gc.getAdvanced();
		if (isAdvancedGraphics) {
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
		}
		
		Color colFg = gc.getForeground();
		Color colBk = gc.getBackground();

		gc.setBackground(colorBackgroundDark);
		gc.setForeground(colorBackgroundLight);
		
		// draw background
		int radius = Math.min(rectBorder.width - 1, rectBorder.height - 1);
		// With advanced graphics in the 300 mode, the gradient is clipped to a circle, and
		// clipping is then reset to the whole control.
		if (isAdvancedGraphics && (mode == MODE_DIAL_ANGLE_300)) {
			Path path = new Path(getDisplay());
			path.addArc(ptSpindle.x - (radius / 2), ptSpindle.y - (radius / 2), radius, radius, 0, 360);
			gc.setClipping(path);
			path.dispose();
			Point ptSize = getSize();
			gc.fillGradientRectangle(0, 0, ptSize.x, ptSize.y, true);
			gc.setClipping(0, 0, ptSize.x, ptSize.y);
		} else {
			gc.fillGradientRectangle(rectBorder.x + 1, rectBorder.y + 1, rectBorder.width - 1, rectBorder.height - 1, true);
		}
		
		// Border and ticks use the colours that were current on entry, or the disabled colours
		// when the control is disabled.
		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		// draw border
		if (isAdvancedGraphics && (mode == MODE_DIAL_ANGLE_300)) {
			gc.drawOval(ptSpindle.x - (radius / 2), ptSpindle.y - (radius / 2), radius, radius);
			gc.drawOval(ptSpindle.x - (radius / 2) + 2, ptSpindle.y - (radius / 2) + 2, radius - 4, radius - 4);
		} else {			
			gc.drawRoundRectangle(rectBorder.x, rectBorder.y, rectBorder.width, rectBorder.height, 10, 10);
			gc.drawRoundRectangle(rectBorder.x + 2, rectBorder.y + 2, rectBorder.width - 4, rectBorder.height - 4, 8, 8);
		}
		
		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		// draw ticks and labels
		for (int i = 0; i < 11; i++) {
			gc.drawLine(ptTick1[i].x, ptTick1[i].y, ptTick2[i].x, ptTick2[i].y);
			String label = labels[i];
			gc.drawText(label, ptLabel[i].x, ptLabel[i].y, true);
		}

		// draw arm markers
		for (int i = 0; i < 101; i++) {
			gc.drawPoint(ptArm[i].x, ptArm[i].y);
		}

		// draw arm
		int drawVal = getDrawValue(isEnabled() ? value : minValue);
		if (drawVal >= ptArm.length) {
			drawVal = ptArm.length - 1;
		}

		Color color = (isEnabled() ? colorDefault : colorDisabledBg);
		boolean isDisposeColor = false;

		// if there are colour bands specified, check against each colour band
		if (isEnabled()) {
			Iterator<ColourBand> iter = colourBands.iterator();
			while (iter.hasNext()) {
				ColourBand cb = iter.next();

				// Bands are checked in order and the last matching one wins. Each match allocates
				// a Color, so an earlier match's Color is disposed before it is replaced.
				if (cb.isWithinBand(value)) {
					if (isDisposeColor) {
						color.dispose();
					}
					color = cb.getColor(value);
					isDisposeColor = true;
				}
			}
		}

		gc.setBackground(color);
		int[] armCoords = new int[6];

		if (mode == MODE_DIAL_ANGLE_100) {
			radius = SPINDLE_RADIUS_100;
		} else {
			radius = SPINDLE_RADIUS;
		}

		// The arm is a triangle: its base runs through the spindle at three quarters of the
		// spindle radius, perpendicular to the arm, and its tip is ptArm[drawVal]. Radius 8 gives
		// a half-base of 6.
		int x = ((int) (((3 * radius) / 4) * Math.cos((angleFactor * 50 - (drawVal * angleFactor)) * Math.PI / 180)));
		int y = ((int) (((3 * radius) / 4) * Math.sin((angleFactor * 50 - (drawVal * angleFactor)) * Math.PI / 180)));

		armCoords[0] = ptSpindle.x - x;
		armCoords[1] = ptSpindle.y + y;
		armCoords[2] = ptArm[drawVal].x;
		armCoords[3] = ptArm[drawVal].y;
		armCoords[4] = ptSpindle.x + x;
		armCoords[5] = ptSpindle.y - y;

		gc.fillPolygon(armCoords);
		gc.drawLine(armCoords[0], armCoords[1], armCoords[2], armCoords[3]);
		gc.drawLine(armCoords[2], armCoords[3], armCoords[4], armCoords[5]);
		gc.drawLine(armCoords[4], armCoords[5], armCoords[0], armCoords[1]);

		gc.drawLine(ptSpindle.x, ptSpindle.y, armCoords[2], armCoords[3]);

		// Draw spindle

		gc.fillOval(ptSpindle.x - radius, ptSpindle.y - radius, 2 * radius, 2 * radius);
		gc.drawOval(ptSpindle.x - radius, ptSpindle.y - radius, 2 * radius, 2 * radius);

		// Disposed only after fillOval, which still uses the band colour as its background.
		if (isDisposeColor) {
			color.dispose();
		}

		// draw a value box if required
		drawValueBox(gc);

		// Puts back the background colour saved on entry.
		gc.setBackground(colBk);
	}

	@Override
	protected boolean isRedrawWhenValueSet() {
		return true;
	}

	/**
	 * The dial reports no max/min markers and no settable refresh rate; setGridlinesColor ignores
	 * the colour and returns false.
	 */
	@Override
	public boolean isSupportMaxMinMarkers() {
		return false;
	}

	@Override
	protected boolean isAutosetMaxMinValues() {
		return true;
	}

	@Override
	public boolean isSupportSetRefreshRate() {
		return false;
	}

	@Override
	protected int getMeterDataSize() {
		return DEFAULT_METER_STORE_SIZE;
	}

	@Override
	public boolean setGridlinesColor(Color col) {
		return false;
	}
}
