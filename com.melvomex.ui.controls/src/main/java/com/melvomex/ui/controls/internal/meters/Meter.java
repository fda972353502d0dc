/*
 * Draws a linear meter widget: a window with a 101-point scale, 11 ticks with labels, coloured
 * bands, a needle or filled bar, optional min and max markers and a value box, laid out
 * horizontally or vertically. initialise allocates the point arrays before base setup, calculate
 * turns the widget size into cached pixel rectangles and points, and draw paints only from that
 * cache. Orientation is fixed by the SWT.VERTICAL or SWT.HORIZONTAL style bit, otherwise picked on
 * each calculation from the longer side. Tick, label, margin, value and value box fields are
 * inherited and shared with MeterBase.
 */
package com.melvomex.ui.controls.internal.meters;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class Meter extends MeterBase {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	/**
	 * Thickness of the meter window across the scale, in pixels: the preferred size is cut down to
	 * fit the widget less its margins, but never below the minimum.
	 */
	private static final int METER_PREFERRED_SIZE = 40;
	private static final int METER_MINIMUM_SIZE = 20;


	private Rectangle rectBorder = null;
	private Rectangle rectMeter = null;
	/**
	 * Each array has 101 entries, one per percent of the scale from index 0 to 100; ptArm1 lies on
	 * the base edge of the window and ptArm2 lengthArm pixels away, where the needle and the scale
	 * dots end.
	 */
	private Point[] ptArm1 = null, ptArm2 = null;

	private boolean	isAlwaysVertical = false;
	private boolean isAlwaysHorizontal = false;
	private boolean isVertical = false;
	/**
	 * Stays false until calculate sees a positive size, and draw does nothing while it is false.
	 */
	private boolean	isSizeCalculated = false;
	/**
	 * Widest label width seen so far; it only grows, so the vertical border keeps its width when
	 * labels get narrower.
	 */
	private int maxScaleX = 0;
	
	public Meter(Composite parent, int style) {
		super(parent, style);

		// Because of the else-if, a style with both bits set is treated as always vertical.
		if ((style & SWT.VERTICAL) == SWT.VERTICAL) isAlwaysVertical = true;
		else if ((style & SWT.HORIZONTAL) == SWT.HORIZONTAL) isAlwaysHorizontal = true;
	}
	
	@Override
	public void initialise(int mod, int min, int max) {
		// The geometry objects are allocated before delegating to super.initialise, so they exist
		// before base setup continues.
		rectBorder = new Rectangle(0,0,0,0);
		rectMeter = new Rectangle(0,0,0,0);
		ptArm1 = new Point[101];
		ptArm2 = new Point[101];
		for(int i=0;i<101;i++) {
			ptArm1[i] = new Point(0,0);
			ptArm2[i] = new Point(0,0);
		}
		super.initialise(mod, min, max);
	}
	
	@Override
	protected void calculate() {
		Point ptSize = getSize();
		// A widget not yet sized returns here without setting isSizeCalculated, keeping draw a
		// no-op.
		if (ptSize.x <= 0 || ptSize.y <= 0) return;

		if (isAlwaysVertical) 			calculateVertical();
		else if (isAlwaysHorizontal) 	calculateHorizontal();
		else if (ptSize.y > ptSize.x)	calculateVertical();
		else							calculateHorizontal();
		
		isSizeCalculated = true;
	}
	
	private void calculateHorizontal() {
		isVertical = false;
		Point ptSize = getSize();
		
		int meterSize = METER_PREFERRED_SIZE;
		// Example with meterMargin 5: height 60 gives 40+25 > 60, so meterSize becomes 35; height
		// 40 gives 15, which is raised to 20.
		if (meterSize + 5*meterMargin > ptSize.y) meterSize = ptSize.y - 5*meterMargin;
		meterSize = Math.max(meterSize,METER_MINIMUM_SIZE);
		
		rectMeter.x = meterMargin;
		rectMeter.y = (ptSize.y-meterSize)/2;
		rectMeter.width = ptSize.x - meterMargin - meterMargin;
		rectMeter.height = meterSize;
		
		// The width is floored to a multiple of 100 so the 101 points are an integer step apart,
		// e.g. 347 pixels gives step 3, width 300, re-centred in the widget; under 100 pixels step
		// is 0 and all points coincide.
		int step = rectMeter.width/100;
		int width = step * 100;
		rectMeter.x = (ptSize.x - width)/2; 
		rectMeter.width = width;
		
		rectBorder.x = rectMeter.x - meterMargin;
		// The border extends two and a half margins above and below the window, using integer
		// division.
		rectBorder.y = rectMeter.y - 5*meterMargin/2;
		rectBorder.width = rectMeter.width + meterMargin + meterMargin;
		rectBorder.height = rectMeter.height + 5*meterMargin;

		// The arm runs from the bottom edge of the window upward, 5 pixels shorter than the window
		// height.
		lengthArm = rectMeter.height - 5;		// Length of needle in pixels
		for(int i=0;i<101;i++) {
			ptArm1[i].x = rectMeter.x + i * step;
			ptArm1[i].y = rectMeter.y + rectMeter.height;
			ptArm2[i].x = ptArm1[i].x;
			ptArm2[i].y = ptArm1[i].y - lengthArm;
		}
		
		// *** Calculate the axis tick and label positions ***
		for(int i=0;i<11;i++) {
			// Ticks start at every tenth arm tip, i.e. 0%, 10% up to 100%, and run TICK_LENGTH
			// pixels upward.
			ptTick1[i].x = ptArm2[i*10].x;
			ptTick1[i].y = ptArm2[i*10].y;
		}
		for(int i=0;i<11;i++) {
			ptTick2[i].x = ptTick1[i].x;
			ptTick2[i].y = ptTick1[i].y - TICK_LENGTH;
		}
		
		GC gc = new GC(this);
		for(int i=0;i<11;i++) {
			String label = labels[i];
			Point ptLab = gc.stringExtent(label); 
			// Each label is centred on its tick and sits directly above the tick end.
			ptLabel[i].x = ptTick2[i].x - ptLab.x/2;
			ptLabel[i].y = ptTick2[i].y - ptLab.y;			
		}
		
		// *** Calculate value box position ***
		
		String strValue = "88888";
		// The value box is sized from a five-digit string, padded 4 pixels wide and 2 high,
		// centred on the middle tick and placed 6 pixels above the border bottom.
		Point ptValue = gc.stringExtent(strValue);
		rectValueBox.x = ptTick2[5].x - (ptValue.x+4)/2;
		rectValueBox.y = rectBorder.y + rectBorder.height - ptValue.y - 6;
		rectValueBox.width = ptValue.x + 4;
		rectValueBox.height = ptValue.y + 2;		
		// The GC created on this control is disposed before returning.
		gc.dispose();
	}

	private void calculateVertical() {
		isVertical = true;
		Point ptSize = getSize();
		
		GC gc = new GC(this);
		
		int maxX = maxScaleX;
		for(int i=0;i<11;i++) {
			String label = labels[i];
			Point ptLab = gc.stringExtent(label);
			maxX = Math.max(maxX,ptLab.x);
		}
		if (maxX > maxScaleX) maxScaleX = maxX;

		int meterSize = METER_PREFERRED_SIZE;
		if (meterSize + 5*meterMargin > ptSize.x) meterSize = ptSize.x - 5*meterMargin;
		meterSize = Math.max(meterSize,METER_MINIMUM_SIZE);
		
		rectMeter.x = (ptSize.x - meterSize)/2; 
		rectMeter.y = meterMargin;
		rectMeter.width = meterSize;
		// Two margins are kept above and below; the height is then floored to a multiple of 100,
		// e.g. 250 pixels gives step 2 and height 200.
		rectMeter.height = ptSize.y - 4*meterMargin;
		
		int step = rectMeter.height/100;
		int height = step * 100;
		rectMeter.y = (ptSize.y - height)/2;
		rectMeter.height = height;

		// The border is widened by the label width on both sides so the labels to the right of the
		// ticks fit inside it.
		rectBorder.x = rectMeter.x - meterMargin - maxX;
		rectBorder.y = rectMeter.y - 2*meterMargin;
		rectBorder.width = rectMeter.width + 2*meterMargin + 2*maxX;
		rectBorder.height = rectMeter.height + 4*meterMargin;
		
		lengthArm = rectMeter.width - 5;
		for(int i=0;i<101;i++) {
			ptArm1[i].x = rectMeter.x;
			// Index 0 is at the bottom and index 100 at the top; the arm runs rightward from the
			// window's left edge.
			ptArm1[i].y = rectMeter.y + rectMeter.height - i*step;
			ptArm2[i].x = ptArm1[i].x + lengthArm;
			ptArm2[i].y = rectMeter.y + rectMeter.height - i*step;
		}

		// *** Calculate the axis tick and label positions ***
		
		for(int i=0;i<11;i++) {
			ptTick1[i].x = ptArm2[i*10].x;
			ptTick1[i].y = ptArm2[i*10].y;
		}
		for(int i=0;i<11;i++) {
			ptTick2[i].x = ptTick1[i].x + TICK_LENGTH;
			ptTick2[i].y = ptTick1[i].y;
		}
		for(int i=0;i<11;i++) {
			String label = labels[i];
			Point ptLab = gc.stringExtent(label); 
			// Labels sit 5 pixels right of the tick end, centred vertically on it.
			ptLabel[i].x = ptTick2[i].x + 5;
			ptLabel[i].y = ptTick2[i].y - ptLab.y/2;			
		}

		// *** Calculate value box position ***
	
		String strValue = "88888";
		Point ptValue = gc.stringExtent(strValue);
		// Centred on the arm's midpoint, 4 pixels below the window.
		rectValueBox.x = ptArm1[0].x + (ptArm2[0].x - ptArm1[0].x)/2 - (ptValue.x+4)/2;
		rectValueBox.y = rectMeter.y + rectMeter.height + 4;
		rectValueBox.width = ptValue.x + 4;
		rectValueBox.height = ptValue.y + 2;		
		gc.dispose();
	}
	
	@Override
	protected void draw(GC gc) {
		if (!isSizeCalculated) return;
		
		// The GC's incoming colours are restored later and used as the enabled colours.
		Color colFg = gc.getForeground();
		Color colBk = gc.getBackground();
		
		// *** Draw the border ***
		
		gc.setBackground(colorBackgroundDark);
		gc.setForeground(colorBackgroundLight);
		// Vertical gradient from the light colour at the top to the dark at the bottom, inset by
		// one pixel so the outline drawn next covers the edge.
		gc.fillGradientRectangle(rectBorder.x+1,rectBorder.y+1,rectBorder.width-1,rectBorder.height-1, true);

		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);
		gc.drawRoundRectangle(rectBorder.x,rectBorder.y,rectBorder.width,rectBorder.height,10,10);
		gc.drawRoundRectangle(rectBorder.x+2,rectBorder.y+2,rectBorder.width-4,rectBorder.height-4,8,8);
		
		// *** Draw the meter window ***

		gc.setBackground(isEnabled() ? colorDefault : colorDisabledBg);
		// The window spans the arm positions from index 0 to index 100.
		if (isVertical) gc.fillRectangle(ptArm2[0].x-lengthArm,ptArm2[0].y+1,lengthArm,ptArm2[100].y-ptArm2[0].y);
		else			gc.fillRectangle(ptArm2[0].x,ptArm2[0].y+1,ptArm2[100].x-ptArm2[0].x,lengthArm-1);
		gc.setBackground(colBk);
				
		// *** Draw sub-ranges in Colour Meter Mode values and colours ***

		if (isEnabled()) {
			Iterator<ColourBand> iter = colourBands.iterator();
			while(iter.hasNext()) {
				ColourBand cb = iter.next();
				// Band limits in value units are mapped by getDrawValue to indexes 0 to 100 into
				// the point arrays.
				int cbLo = cb.getLow(minValue,maxValue);
				int cbHi = cb.getHigh(minValue,maxValue);
				
				int drawLo = getDrawValue(cbLo);
				int drawHi = getDrawValue(cbHi);
	
				// Dual-colour bands fade from the low-end colour to the high-end colour along the
				// scale direction.
				if (cb.isDualColour()) {
					Color colHi = cb.getColor(cbHi);
					Color colLo = cb.getColor(cbLo);
					gc.setBackground(colHi);
					gc.setForeground(colLo);
					if (isVertical) gc.fillGradientRectangle(ptArm2[0].x-lengthArm,ptArm2[drawLo].y+1,lengthArm,ptArm2[drawHi].y-ptArm2[drawLo].y,true);
					else			gc.fillGradientRectangle(ptArm2[drawLo].x,ptArm2[0].y+1,ptArm2[drawHi].x-ptArm2[drawLo].x,lengthArm-1,false);
					// Colours returned by getColor are disposed as soon as the band is filled.
					colHi.dispose();
					colLo.dispose();
				}
				else {
					Color col = cb.getColor(cbLo);
					gc.setBackground(col);
					if (isVertical) gc.fillRectangle(ptArm2[0].x-lengthArm,ptArm2[drawLo].y+1,lengthArm,ptArm2[drawHi].y-ptArm2[drawLo].y);
					else			gc.fillRectangle(ptArm2[drawLo].x,ptArm2[0].y+1,ptArm2[drawHi].x-ptArm2[drawLo].x,lengthArm-1);
					col.dispose();
				}
			}
		}
		
		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		// *** Draw the top and bottom of the scale and the axis values ***		
		
		if (isVertical) {
			// Closes the scale on three sides: across at 0%, along the base edge, and back across
			// at 100%.
			gc.drawLine(ptTick1[0].x,ptTick1[0].y,ptTick1[0].x-lengthArm,ptTick1[0].y);
			gc.drawLine(ptTick1[0].x-lengthArm,ptTick1[0].y,ptTick1[10].x-lengthArm,ptTick1[10].y);
			gc.drawLine(ptTick1[10].x-lengthArm,ptTick1[10].y,ptTick1[10].x,ptTick1[10].y);
		}
		else {
			gc.drawLine(ptTick1[0].x,ptTick1[0].y,ptTick1[0].x,ptTick1[0].y+lengthArm);
			gc.drawLine(ptTick1[0].x,ptTick1[0].y+lengthArm,ptTick1[10].x,ptTick1[10].y+lengthArm);
			gc.drawLine(ptTick1[10].x,ptTick1[10].y,ptTick1[10].x,ptTick1[10].y+lengthArm);
		}
		// A label that would overlap the previously drawn label is skipped
		int lastX = -99;
		int lastY = 9999;
		for(int i=0;i<11;i++) {
			gc.drawLine(ptTick1[i].x,ptTick1[i].y,ptTick2[i].x,ptTick2[i].y);
			String label = labels[i];
			Point ptLab = gc.stringExtent(label);
			boolean drawLabel = true;
			if (isVertical) {
				if (ptLabel[i].y > lastY) drawLabel = false; 
			}
			else {
				if (ptLabel[i].x < lastX) drawLabel = false;
			}
			if (drawLabel) {
				gc.drawText(label,ptLabel[i].x,ptLabel[i].y,true);
				if (isVertical) {
					lastY = ptLabel[i].y - ptLab.y;
				}
				else {
					lastX = ptLabel[i].x + ptLab.x;	
				}
			}
		}

		// *** Draw the scale arm ***
		
		for(int i=0;i<101;i++) gc.drawPoint(ptArm2[i].x,ptArm2[i].y);
		
		// *** Draw the needle ***
		
		int drawVal = getDrawValue(isEnabled() ? value : minValue);
		if (drawVal >= ptArm1.length) drawVal = ptArm1.length-1;
		
		// Pointer mode draws the needle as a dark line between two light ones; otherwise the part
		// of the window from the value up to the 100% end is filled with the background, leaving
		// bands visible only below the value as a bar.
		if (mode == MODE_METER_POINTER) {
			if (isVertical) {
				gc.setForeground(colorPointerLight);
				gc.drawLine(ptArm1[drawVal].x+1,ptArm1[drawVal].y-1,ptArm2[drawVal].x-2,ptArm2[drawVal].y-1);
				gc.setForeground(colorPointerDark);
				gc.drawLine(ptArm1[drawVal].x,ptArm1[drawVal].y,ptArm2[drawVal].x,ptArm2[drawVal].y);
				gc.setForeground(colorPointerLight);
				gc.drawLine(ptArm1[drawVal].x+1,ptArm1[drawVal].y+1,ptArm2[drawVal].x-2,ptArm2[drawVal].y+1);	
			}
			else {
				gc.setForeground(colorPointerLight);
				gc.drawLine(ptArm1[drawVal].x-1,ptArm1[drawVal].y-1,ptArm2[drawVal].x-1,ptArm2[drawVal].y+2);
				gc.setForeground(colorPointerDark);
				gc.drawLine(ptArm1[drawVal].x,ptArm1[drawVal].y,ptArm2[drawVal].x,ptArm2[drawVal].y);
				gc.setForeground(colorPointerLight);
				gc.drawLine(ptArm1[drawVal].x+1,ptArm1[drawVal].y-1,ptArm2[drawVal].x+1,ptArm2[drawVal].y+2);
			}
				
			gc.setForeground(colFg);
		}
		else {
			gc.setBackground(colBk);
			if (isVertical) gc.fillRectangle(ptArm2[drawVal].x-lengthArm+1,ptArm2[drawVal].y+1,lengthArm-1,ptTick1[10].y-ptArm2[drawVal].y);
			else			gc.fillRectangle(ptArm2[drawVal].x,ptArm2[drawVal].y+1,ptTick1[10].x-ptArm2[drawVal].x,lengthArm-1);
		}
	
		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		// *** Draw the low value marker ***
		
		if (isShowMaxMinMarkers && isRedrawMinValueMarker && isEnabled() && minValueShown <= maxValue && minValueShown >= minValue) {
			int drawMinVal = getDrawValue(minValueShown);
			if (isVertical) {
				gc.drawLine(ptArm1[drawMinVal].x-10,ptArm1[drawMinVal].y,ptArm1[drawMinVal].x-6,ptArm1[drawMinVal].y+4);
				gc.drawLine(ptArm1[drawMinVal].x-10,ptArm1[drawMinVal].y,ptArm1[drawMinVal].x-14,ptArm1[drawMinVal].y+4);
				gc.drawLine(ptArm1[drawMinVal].x-16,ptArm1[drawMinVal].y,ptArm1[drawMinVal].x-4,ptArm1[drawMinVal].y);
			}
			else {
				gc.drawLine(ptArm1[drawMinVal].x,ptArm1[drawMinVal].y+8,ptArm1[drawMinVal].x-4,ptArm1[drawMinVal].y+4);
				gc.drawLine(ptArm1[drawMinVal].x,ptArm1[drawMinVal].y+8,ptArm1[drawMinVal].x-4,ptArm1[drawMinVal].y+12);
				gc.drawLine(ptArm1[drawMinVal].x,ptArm1[drawMinVal].y+2,ptArm1[drawMinVal].x,ptArm1[drawMinVal].y+14);
			}
		}

		// *** Draw the high value marker ***

		if (isShowMaxMinMarkers && isRedrawMaxValueMarker && isEnabled() && maxValueShown <= maxValue && maxValueShown >= minValue) {
			int drawMaxVal = getDrawValue(maxValueShown);
			if (isVertical) {
				gc.drawLine(ptArm1[drawMaxVal].x-10,ptArm1[drawMaxVal].y,ptArm1[drawMaxVal].x-6,ptArm1[drawMaxVal].y-4);
				gc.drawLine(ptArm1[drawMaxVal].x-10,ptArm1[drawMaxVal].y,ptArm1[drawMaxVal].x-14,ptArm1[drawMaxVal].y-4);
				gc.drawLine(ptArm1[drawMaxVal].x-16,ptArm1[drawMaxVal].y,ptArm1[drawMaxVal].x-4,ptArm1[drawMaxVal].y);			
			}
			else {
				gc.drawLine(ptArm1[drawMaxVal].x,ptArm1[drawMaxVal].y+8,ptArm1[drawMaxVal].x+4,ptArm1[drawMaxVal].y+12);
				gc.drawLine(ptArm1[drawMaxVal].x,ptArm1[drawMaxVal].y+8,ptArm1[drawMaxVal].x+4,ptArm1[drawMaxVal].y+4);
				gc.drawLine(ptArm1[drawMaxVal].x,ptArm1[drawMaxVal].y+2,ptArm1[drawMaxVal].x,ptArm1[drawMaxVal].y+14);
			}
		}
		
		// The value box is drawn last so it sits on top of the scale.
		drawValueBox(gc);
	}
	
	@Override
	protected boolean isRedrawWhenValueSet() {
		return true;
	}

	@Override
	public boolean isSupportMaxMinMarkers() {
		return true;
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
	public boolean setGridlinesColor(Color col) {
		// Gridlines are not supported
		return false;
	}
	
	@Override
	protected int getMeterDataSize() {
		return DEFAULT_METER_STORE_SIZE;
	}
	
}
