package com.melvomex.ui.controls.internal.meters;

import java.util.Iterator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Graphical chart (line or bar) meter.
 *
 */
public class Graph extends MeterBase {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Co 2010, 2015";

	// The maximum/minimum marker area width in pixels.
	private static final int MAXMIN_MARKER_WIDTH = 15;

	// Position in the data to plot the current reading at 100% plot width
	private int plotIndex = 100;

	// Encloses the entire meter, used as the boundary between the background and
	// drawing area
	private Rectangle rectBorder = null;
	// Draw area for the graph.
	private Rectangle rectGraph = null;

	// Y scale
	private Point[] ptGridY = null;

	protected boolean runThread = false;
	protected boolean drawUpdate = true;

	private Shell shell = null;

	private int pointsX = 0;
	private int stepX = 0;

	private int pointsY = 0;
	private int stepY = 0;

	private Thread updateThread = null;

	// x position of first vertical grid line
	private int xFirstGridLine = -1;

	// Widest scale label seen so far, in pixels
	private int maxScaleX = 0;

	// True until the first point of a replot has been drawn.
	private boolean isFirstPoint = true;

	public Graph(Composite parent, int style) {
		super(parent, style);
	}

	public void initialise(int mod, int min, int max) {
		rectBorder = new Rectangle(0, 0, 0, 0);
		rectGraph = new Rectangle(0, 0, 0, 0);

		ptGridY = new Point[11];
		for (int i = 0; i < 11; i++)
			ptGridY[i] = new Point(0, 0);

		refreshRate = MeterBase.DEFAULT_REFRESH_RATE;

		super.initialise(mod, min, max);

		// Use the dark background colour where no colour band is defined.
		colorDefault = colorBackgroundDark;

		this.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Disposing the widget ends the update loop after its current sleep.
				runThread = false;
			}
		});

		shell = this.getShell();

		final Graph graph = this;

		// Background loop that wakes every refreshRate ms. Drawing is posted to the UI thread with
		// asyncExec, because SWT widgets may only be touched from that thread.
		updateThread = new Thread("AWC Graph update") {
			public void run() {
				while (runThread) {
					try {
						sleep(refreshRate);
					} catch (InterruptedException e) {
					}

					if (isEnabled()) {
						if (!shell.isDisposed() && runThread && drawUpdate && !isResizeTimerRunning) {
							final Display dis = shell.getDisplay();
							if (!dis.isDisposed()) {
								dis.asyncExec(new Runnable() {
									public void run() {
										// The conditions are checked again on the UI thread,
										// because disposal, a resize or a suspend may have
										// happened after the runnable was queued.
										if (!shell.isDisposed() && runThread && drawUpdate && !isResizeTimerRunning)
											graph.updateGraph();
									}
								});
							} // if calling thread valid.
						} // If timer running and none of the disable cases.

					} else {
						// While disabled, values are still recorded (from this thread) so the
						// history has no gap when the meter is enabled again.
						meterData.addDataValue(value); // Record the value we ave just got.
					} // If graph enabled.
				} // while running thread.
			} // run
		}; // update thread.

		// Set before start so the loop does not exit on its first check.
		runThread = true;
		updateThread.start();
	}

	/**
	 * Lays out the border, plot area, ticks, labels and value box from the current control size.
	 * Does nothing until the control has a non-zero size, so every rectangle stays empty until
	 * then.
	 */
	protected void calculate() {
		Point ptSize = this.getSize();

		// if size == 0 then component size not set yet - do nothing.
		if ((ptSize.x > 0) && (ptSize.y > 0)) {
			rectBorder.x = 2;
			rectBorder.y = 2;
			rectBorder.width = ptSize.x - 4;
			rectBorder.height = ptSize.y - 4;

			// Determine which number takes up the most space on the scale.
			GC gc = new GC(this);
			// Starts from the widest label seen so far, so the plot area never moves right and
			// then back when the scale labels get shorter.
			int maxX = maxScaleX;
			for (int i = 0; i < 11; i++) {
				String label = labels[i];
				Point ptLab = gc.stringExtent(label);
				maxX = Math.max(maxX, ptLab.x);
			}
			if (maxX > maxScaleX)
				maxScaleX = maxX;

			// Now maintain this for the width of the drawing area.
			rectGraph.x = rectBorder.x + this.meterMargin + 5 + maxX;
			rectGraph.y = rectBorder.y + (this.meterMargin / 2);

			rectGraph.width = (rectBorder.width - this.meterMargin - 10 - maxX - this.meterMargin);
			rectGraph.height = (rectBorder.height - this.meterMargin - this.meterMargin);

			// Calculate the co-ordinates for the fixed region spanning the number of point
			// along the Y axis
			pointsY = 100;
			// Splits the height into 100 whole-pixel steps and drops the remainder. For example, a
			// height of 250 gives stepY 2 and a used height of 200, centred vertically below.
			stepY = rectGraph.height / pointsY;

			int height = stepY * pointsY;
			rectGraph.y = (ptSize.y - height) / 2;
			rectGraph.height = height;

			// Points are kept square, one stepY wide. The minimum of 1 stops the division below
			// from failing when the plot is shorter than 100 pixels.
			stepX = stepY;
			if (stepX == 0) // Avoid a zero step.
				stepX = 1;
			// Calculate the number of points per step in the X direction (persistence)
			// because we 're not dealing with floating point numbers in this graph, we
			// don't need much precision so we just ignore any loss of accuracy and reduce
			// the length of the graph down to increments that equal 100%.
			pointsX = (rectGraph.width - 1) / stepX;
			rectGraph.width = stepX * pointsX;

			// Bar mode plots one slot earlier so the newest bar, drawn stepX wide, still fits
			// inside the plot width.
			if (mode == MeterBase.MODE_GRAPH_BAR)
				plotIndex = pointsX - 1;
			else
				plotIndex = pointsX;

			// Tick marks
			for (int i = 0; i <= pointsY / 10; i++) {
				ptTick1[i].x = rectGraph.x;
				ptTick1[i].y = rectGraph.y + rectGraph.height - (i * 10 * stepY);
			}

			// Tick marks (small)
			for (int i = 0; i <= pointsY / 10; i++) {
				ptTick2[i].x = ptTick1[i].x - TICK_LENGTH;
				ptTick2[i].y = ptTick1[i].y;
			}

			for (int i = 0; i <= pointsY / 10; i++) {
				String label = labels[i];
				Point ptLab = gc.stringExtent(label);
				ptLabel[i].x = ptTick2[i].x - 5 - ptLab.x;
				ptLabel[i].y = ptTick2[i].y - ptLab.y / 2;
			}

			// Grid marks (y)
			for (int i = 0; i <= pointsY / 10; i++) {
				ptGridY[i].x = rectGraph.x;
				ptGridY[i].y = rectGraph.y + rectGraph.height - (i * 10 * stepY);
			}

			// Sized for a five-digit string so the value box width does not change as the value
			// changes.
			String strValue = "88888";
			Point ptValue = gc.stringExtent(strValue);
			rectValueBox.x = rectGraph.x + rectGraph.width - ptValue.x - 4;
			rectValueBox.y = rectGraph.y + rectGraph.height + 3;
			rectValueBox.width = ptValue.x + 4;
			rectValueBox.height = ptValue.y + 2;

			gc.dispose();

			// The stored history is resized to match the new number of x points.
			meterData.setSize(getMeterDataSize());
		} // if current size of component ok.
	} // calculate

	/**
	 * Draw the meter with remembered or default values.
	 * 
	 * @param gc
	 *            Draw area.
	 */
	protected void draw(GC gc) {
		// Only resumes updates at the end if this call was the one that suspended them, so a
		// caller that already suspended updates keeps them suspended.
		boolean isSuspendedUpdateThread = false;

		if (drawUpdate) {
			// Suspend redrawing whilst drawing takes place
			suspendUpdateThread();
			isSuspendedUpdateThread = true;
		}

		Color colFg = gc.getForeground();
		Color colBk = gc.getBackground();

		gc.setBackground(colorBackgroundDark);
		gc.setForeground(colorBackgroundLight);
		gc.fillGradientRectangle(rectBorder.x + 1, rectBorder.y + 1, rectBorder.width - 1, rectBorder.height - 1, true);

		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		gc.drawRoundRectangle(rectBorder.x, rectBorder.y, rectBorder.width, rectBorder.height, 10, 10);
		gc.drawRoundRectangle(rectBorder.x + 2, rectBorder.y + 2, rectBorder.width - 4, rectBorder.height - 4, 8, 8);

		// x axis
		gc.drawLine(rectGraph.x, rectGraph.y + rectGraph.height, rectGraph.x + rectGraph.width,
				rectGraph.y + rectGraph.height);
		// y axis
		gc.drawLine(rectGraph.x, rectGraph.y, rectGraph.x, rectGraph.y + rectGraph.height);

		// Draw the tick marks for the values.
		int lastY = 9999;
		for (int i = 0; i <= pointsY / 10; i++) {
			gc.drawLine(ptTick1[i].x, ptTick1[i].y, ptTick2[i].x, ptTick2[i].y);

			// Now draw the text label, making sure that there is space between labels.
			String label = labels[i];
			Point ptLab = gc.stringExtent(label);
			boolean drawLabel = true;
			if (ptLabel[i].y > lastY)
				drawLabel = false;

			if (drawLabel) {
				gc.drawText(label, ptLabel[i].x, ptLabel[i].y, true);
				lastY = ptLabel[i].y - ptLab.y;
			}
		}

		if (mode == MeterBase.MODE_GRAPH_LINE) {
			colourGraphArea(gc, rectGraph);
		} else {
			gc.setBackground(isEnabled() ? colorDefault : colorDisabledBg);
			gc.fillRectangle(rectGraph);
		} // If drawing a line graph.

		Rectangle rectClip = gc.getClipping();
		gc.setClipping(rectGraph);

		gc.setForeground(isEnabled() ? colorGridlines : colorDisabledFg);

		// -1 means the grid position has been reset, for example by a resize. It then starts 10
		// steps in, matching the wrap point used in updateGraph.
		if (xFirstGridLine == -1)
			xFirstGridLine = rectGraph.x + (10 * stepX);

		int x = xFirstGridLine;
		if (stepX > 0) {
			while (x < rectGraph.x + rectGraph.width) {
				gc.drawLine(x, rectGraph.y, x, rectGraph.y + rectGraph.height);
				x += (10 * stepX);
			}
		}

		if (stepY > 0) {
			for (int i = 1; i <= pointsY / 10; i++) {
				gc.drawLine(rectGraph.x, rectGraph.y + rectGraph.height - (i * 10 * stepY),
						rectGraph.x + rectGraph.width - 1, rectGraph.y + rectGraph.height - (i * 10 * stepY));
			}
		}

		// Replotted with the graph area as the clip, so lines and bars never spill onto the scale
		// or border.
		replotStoredValues(gc);

		gc.setClipping(rectClip);

		gc.setForeground(colFg);
		gc.setBackground(colBk);

		if (isShowMaxMinMarkers) {
			checkMaxMinValues(value);

			if (isRedrawMinValueMarker || isRedrawMaxValueMarker)
				drawMaxMinMarkers(gc);
		}

		drawValueBox(gc);

		if (isSuspendedUpdateThread) {
			// Now allow drawing of graph again.
			resumeUpdateThread();
		} // if we started it

	} // draw

	/**
	 * Colours the graph area according to the colour bands.
	 * 
	 * @param gc
	 *            Draw area.
	 * @param rectClip
	 *            Area to colour.
	 */
	private void colourGraphArea(GC gc, Rectangle rectClip) {
		Color colFg = gc.getForeground();
		Color colBk = gc.getBackground();

		// Colour graph area according to colour bands.
		Rectangle rectClipSave = gc.getClipping();
		gc.setClipping(rectClip);

		gc.setBackground(isEnabled() ? colorDefault : colorDisabledBg);
		gc.fillRectangle(rectGraph.x + 1, rectGraph.y + 1, rectGraph.width - 2, rectGraph.height - 2);

		if (isEnabled()) {
			Iterator<ColourBand> iter = colourBands.iterator();
			while (iter.hasNext()) {
				ColourBand cb = iter.next();

				int cbLo = cb.getLow(this.minValue, this.maxValue);
				int cbHi = cb.getHigh(this.minValue, this.maxValue);

				// A band's value limits are turned into pixel heights above the x axis, in whole
				// stepY units.
				int drawLo = getDrawValue(cbLo) * stepY;
				int drawHi = getDrawValue(cbHi) * stepY;

				if (cb.isDualColour()) {
					Color colHi = cb.getColor(cbHi);
					Color colLo = cb.getColor(cbLo);
					gc.setBackground(colLo);
					gc.setForeground(colHi);
					gc.fillGradientRectangle(rectGraph.x + 1, rectGraph.y + rectGraph.height - drawHi,
							rectGraph.width - 1, drawHi - (drawLo), true);
					// The colours returned by getColor are disposed here once the fill is done.
					colHi.dispose();
					colLo.dispose();
				} else {
					Color col = cb.getColor(cbLo);
					gc.setBackground(col);
					gc.fillRectangle(rectGraph.x + 1, rectGraph.y + rectGraph.height - drawHi, rectGraph.width - 1,
							drawHi - (drawLo));
					col.dispose();
				} // if dual-colouring.
			} // for each colour band
		} // if enabled.

		gc.setClipping(rectClipSave);

		gc.setForeground(colFg);
		gc.setBackground(colBk);
	} // colourGraphArea

	/**
	 * Called from the update thread to record the current value and redraw the
	 * graph.
	 */
	protected synchronized void updateGraph() {
		if (isEnabled()) {
			// Moves the vertical grid left by one point on each update so the grid scrolls with
			// the data. It wraps back to 10 steps in once it reaches the y axis.
			xFirstGridLine -= stepX;
			if (xFirstGridLine <= rectGraph.x)
				xFirstGridLine = rectGraph.x + (10 * stepX);

			meterData.addDataValue(value); // Record the value we ave just got.

			if (this.isAutoRangeMode()) {
				valuesSinceRangeCheck++;

				// If we are auto-ranging then check the range every 25 values.
				if (valuesSinceRangeCheck == AUTO_RANGE_VALUE_COUNT) {
					valuesSinceRangeCheck = 0;
					if (!isDisposed())
						checkIfAutoRangeRequired();
				} // if time to check range
			} // if auto-ranging.

			this.redraw();
		} // if enabled
	} // updateGraph

	/**
	 * Draw maximum and minimum markers on the graph.
	 * 
	 * @param gc
	 *            Drawing area.
	 */
	private void drawMaxMinMarkers(GC gc) {
		Color colFg = gc.getForeground();
		Color colBk = gc.getBackground();

		gc.setBackground(colorBackgroundDark);
		gc.setForeground(colorBackgroundLight);
		gc.fillGradientRectangle(rectGraph.x + rectGraph.width + 1, rectBorder.y + 4, MAXMIN_MARKER_WIDTH,
				rectBorder.height - 8, true);

		gc.setForeground(isEnabled() ? colFg : colorDisabledFg);
		gc.setBackground(isEnabled() ? colBk : colorDisabledBg);

		// A marker is drawn only when its value lies inside the current range; otherwise it would
		// fall outside the plot area.
		if (minValueShown <= maxValue && minValueShown >= minValue) {
			int drawMinVal = getDrawValue(this.minValueShown) * stepY;

			int xPos = rectGraph.x + rectGraph.width;
			int yPos = rectGraph.y + rectGraph.height - drawMinVal;

			gc.drawLine(xPos + 8, yPos, xPos + 4, yPos + 4);
			gc.drawLine(xPos + 8, yPos, xPos + 12, yPos + 4);
			gc.drawLine(xPos + 14, yPos, xPos + 2, yPos);
		} // Min value ok

		if (maxValueShown <= maxValue && maxValueShown >= minValue) {
			int drawMaxVal = getDrawValue(this.maxValueShown) * stepY;

			int xPos = rectGraph.x + rectGraph.width;
			int yPos = rectGraph.y + rectGraph.height - drawMaxVal;

			gc.drawLine(xPos + 8, yPos, xPos + 4, yPos - 4);
			gc.drawLine(xPos + 8, yPos, xPos + 12, yPos - 4);
			gc.drawLine(xPos + 14, yPos, xPos + 2, yPos);
		} // Max value ok

		gc.setForeground(colFg);
		gc.setBackground(colBk);
	} // drawMaxMinMarkers

	/**
	 * Draw a bar on the graph.
	 * 
	 * @param gc
	 *            Draw area.
	 * @param xPos
	 *            Bar X position.
	 * @param drawVal
	 *            Bar height.
	 */
	private void drawBar(GC gc, int xPos, int drawVal) {
		Rectangle rectBar = null;

		// With a non-negative minimum the bar rises from the x axis. With a negative minimum it
		// runs from the zero line up or down to the value.
		if (minValue >= 0)
			rectBar = new Rectangle(rectGraph.x + xPos, rectGraph.y + rectGraph.height - drawVal, stepX, drawVal);
		else {
			int drawZeroVal = getDrawValue(0) * stepY;
			if (drawVal > drawZeroVal)
				rectBar = new Rectangle(rectGraph.x + xPos, rectGraph.y + rectGraph.height - drawVal, stepX,
						drawVal - drawZeroVal);
			else
				rectBar = new Rectangle(rectGraph.x + xPos, rectGraph.y + rectGraph.height - drawZeroVal, stepX,
						drawZeroVal - drawVal);
		}

		colourGraphArea(gc, rectBar);

		// colourGraphArea restores the previous clip, so the plot clip is set again before the
		// outline is drawn.
		gc.setClipping(rectGraph);

		gc.drawRectangle(rectBar);
	} // drawBar

	/**
	 * Set the range scale for the meter and replot the stored values.
	 * 
	 * @param min
	 *            New minimum value
	 * @param max
	 *            New maximum value.
	 */
	public void setRange(int min, int max) {
		// Updates are suspended so the update thread does not queue a redraw while the range and
		// the replot are changing.
		suspendUpdateThread();
		super.setRange(min, max);
		replotStoredValues();
		resumeUpdateThread();
	}

	/**
	 * Remove all colour bands from display, and re-draw.
	 */
	public void deleteAllColourBands() {
		suspendUpdateThread();
		super.deleteAllColourBands();
		replotStoredValues();
		resumeUpdateThread();
	}

	/**
	 * Sets the default background color to the colour specified. This color is used
	 * where no colour band is defined.
	 * 
	 * @param col
	 *            Default colour.
	 */
	public void setDefaultColor(Color col) {
		suspendUpdateThread();
		super.setDefaultColor(col);
		replotStoredValues();
		resumeUpdateThread();
	}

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
	public boolean addColourBand(int valueLo, int valueHi, Color colLo, Color colHi) {
		boolean result = false;
		suspendUpdateThread();
		result = super.addColourBand(valueLo, valueHi, colLo, colHi);
		replotStoredValues();
		resumeUpdateThread();

		return result;
	}

	/**
	 * Suspends updating the meter display.
	 */
	private void suspendUpdateThread() {
		drawUpdate = false;
	} // suspendUpdateThread

	/**
	 * Resume updating the meter display.
	 */
	private void resumeUpdateThread() {
		drawUpdate = true;
	} // resumeUpdateThread

	private void replotStoredValues() {
		GC gc = new GC(this);
		replotStoredValues(gc);
		gc.dispose();
	}

	private void replotStoredValues(GC gc) {
		if (meterData != null && meterData.size() > 0 && isEnabled()) {
			// Plot stored values
			boolean isSuspendedUpdateThread = false;
			if (drawUpdate) {
				// Suspend redrawing whilst drawing takes place
				suspendUpdateThread();
				isSuspendedUpdateThread = true;
			}
			gc.setClipping(rectGraph);
			gc.setForeground(colorGraphData);

			int val = 0;
			int lastVal = 0;
			isFirstPoint = true;
			int[] values = meterData.getData();

			// Right-aligns the history so the newest value lands at plotIndex. For example, with
			// plotIndex 150 and 40 values, plotting starts at slot 111; with more values than
			// plotIndex, only the newest plotIndex values are plotted.
			int positions = Math.min(plotIndex, values.length);
			int firstPos = plotIndex - positions + 1;

			for (int i = 0, pos = firstPos; i < positions; i++, pos++) {
				val = values[values.length - positions + i];
				// Values outside the range are not drawn, but each one still becomes lastVal, so
				// the next in-range point joins from its height.
				if ((val >= minValue) && (val <= maxValue)) {
					int drawVal = getDrawValue(val) * stepY;
					int drawLastVal = getDrawValue(lastVal) * stepY;

					if (mode == MeterBase.MODE_GRAPH_LINE) {
						if (isFirstPoint) {
							gc.drawPoint(rectGraph.x + (pos * stepX) + 1, rectGraph.y + rectGraph.height - drawVal);
							isFirstPoint = false;
						} else {
							gc.drawLine(rectGraph.x + (pos - 1) * stepX, rectGraph.y + rectGraph.height - drawLastVal,
									rectGraph.x + pos * stepX, rectGraph.y + rectGraph.height - drawVal);
						}
					} else
						drawBar(gc, (pos * stepX) - 1, drawVal);

				} // if within limits
				// Set for every value, including ones outside the range.
				lastVal = val;
			}

			if (isSuspendedUpdateThread) {
				// Now allow drawing of graph again.
				resumeUpdateThread();
			} // if we started it
		} // if we are plotting values.
	} // replotStoredValues(gc)

	/**
	 * Called when the meter size changes.
	 */
	protected void meterResized() {
		suspendUpdateThread();
		// Force vertical grid line update.
		xFirstGridLine = -1;

		super.meterResized();

		resumeUpdateThread();
	} // meterResized

	protected boolean isRedrawWhenValueSet() {
		return false;
	} // IsRedrawWhenValueSet

	public boolean isSupportMaxMinMarkers() {
		return true;
	} // isSupportMaxMinMarkers

	protected boolean isAutosetMaxMinValues() {
		return false;
	} // isAutosetMaxMinValues

	public boolean isSupportSetRefreshRate() {
		return true;
	}

	public boolean setRefreshRate(int rate) {
		boolean result = false;
		// MAX_REFRESH_RATE is the fastest rate and so the smaller number. Accepted values run from
		// 100 to 2000 ms inclusive.
		if (rate >= MeterBase.MAX_REFRESH_RATE && rate <= MeterBase.MIN_REFRESH_RATE) {
			refreshRate = rate;
			result = true;
		} // if rate ok.
		return result;
	} // setRefreshRate

	public void setShowValueBox(boolean isShow) {
		suspendUpdateThread();
		super.setShowValueBox(isShow);
		replotStoredValues();
		resumeUpdateThread();
	} // setShowValueBox

	protected int getMeterDataSize() {
		// Keeps at least 25 values even when the plot is too small to show that many points.
		return Math.max(pointsX, DEFAULT_METER_STORE_SIZE);
	} // getMeterDataSize

	public void setMode(int mod) {
		super.setMode(mod);
		if (mode == MeterBase.MODE_GRAPH_BAR)
			plotIndex = pointsX - 1;
		else
			plotIndex = pointsX;
		this.replotStoredValues();
		GC gc = new GC(this);
		drawMaxMinMarkers(gc);
		gc.dispose();
	} // setMode

	public boolean setGridlinesColor(Color col) {
		if (col != null) {
			suspendUpdateThread();
			colorGridlines = col;
			if (!isDisposed()) {
				redraw();
				this.update();
			} // If not disposed.
			replotStoredValues();
			resumeUpdateThread();
		} // If valid colour

		return true; // Meter type supports
	} // setGridlinesColor

	/**
	 * Return the gridline colour for this meter.
	 * 
	 * @return Color of gridlines.
	 */
	public Color getGridlinesColor() {
		return colorGridlines;
	} // getGridlinesColor

	/**
	 * Set the colour to use to graph the values.
	 * 
	 * @param col
	 *            Colour for graph data.
	 */
	public void setGraphDataColor(Color col) {
		if (col != null) {
			suspendUpdateThread();
			colorGraphData = col;
			if (!isDisposed()) {
				redraw();
				this.update();
			} // If not disposed.
			replotStoredValues();
			resumeUpdateThread();
		} // If valid colour
	} // setGraphDataColor

	/**
	 * Return the graphing colour for this meter.
	 * 
	 * @return Color of graphing line / bars.
	 */
	public Color getGraphDataColor() {
		return colorGraphData;
	} // getGraphDataColor

	/**
	 * (Disable and) grey out the meter to indicate to the user that it is not
	 * usable.
	 * 
	 * @param enable
	 *            True to enable the meter, false to disable it.
	 */
	public void setEnabled(boolean enable) {
		// Layout is recalculated before the state changes so the redraw for the new state uses
		// current positions.
		calculate(); // Make sure we put everything in the right place first.
		super.setEnabled(enable);
	} // setEnabled
} // class Graph
