package com.melvomex.ui.controls.internal.meters;

import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.themes.ColorUtil;

/**
 * NOT FOR EXTERNAL USE: represents a band of colour. There are two types: single value and blended.
 * In the case of single value colour bands, the colour hi field is ignored. The starting (low) and
 * ending (hi) values are dependent on the 'limit' value; if they exceed the limit range, they
 * will be clipped to fall within the limit range.
 *
 */
public class ColourBand {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Controls 2010, 2015";

	private int valueLo = 0;
	private int valueHi = 0;
	private Color colLo = null;
	private Color colHi = null;

	/** Constructor for a colour band, with a high colour (blended) or NULL for high colour for a single colour
	 * 
	 * @param valLo	Low value to colour
	 * @param valHi	High value to colour
	 * @param cLo Low value colour
	 * @param cHi High value colour or NULL for a single colour band
	 */
	ColourBand(int valLo, int valHi, Color cLo, Color cHi) {
		valueLo = valLo;
		valueHi = valHi;
		colLo = cLo;
		colHi = cHi;
	}

	/** Get the low value of this colour band, within the limit range
	 * 
	 * @param limitLo		Lower limit
	 * @param limitHi		Upper limit
	 * 
	 * @return the low value, within the limits
	 */
	public int getLow(int limitLo, int limitHi) {
		return (Math.min(Math.max(valueLo, limitLo), limitHi));
	}

	/** Set the low value of the colour band
	 * 
	 * @param low		low value
	 */
	public void setValueLow(int low) {
		valueLo = low;
	}

	/** Get the high value of this colour band, within the limit range
	 * 
	 * @param limitLo		Lower limit
	 * @param limitHi		Upper limit
	 * 
	 * @return the high value, within the limits
	 */
	public int getHigh(int limitLo, int limitHi) {
		return (Math.max(Math.min(valueHi, limitHi), limitLo));
	}

	/** Set the high value of the colour band
	 * 
	 * @param high		high value
	 */
	public void setValueHigh(int high) {
		valueHi = high;
	}

	/** Get the colour to use for the value specified
	 * 
	 * @param value value to test
	 * 
	 * @return the colour to use for the value specified
	 */
	public Color getColor(int value) {
		Color color = null;
		if (colHi == null) {
			// single colour specified, just return it
			color = new Color(colLo.getDevice(), colLo.getRGB());
		} else {
			// compute colour depends on value
			int ratio = (100 - ((value - valueLo) * 100) / (valueHi - valueLo));
			// Clamped because values outside the band would give weights below 0 or above 100.
			ratio = Math.min(ratio, 100);
			ratio = Math.max(ratio, 0);
			color = new Color(colLo.getDevice(), ColorUtil.blend(colLo.getRGB(), colHi.getRGB(), (ratio)));
		}

		return (color);
	}

	/** Get if this band of colour is dual colour
	 * 
	 * @return TRUE if a dual colour band; FALSE if a single colour band
	 */
	public boolean isDualColour() {
		if (colHi != null) {
			return (true);
		} else {
			return (false);
		}
	}

	/** Get whether the value specified falls within this band, including both the upper and lower values
	 * 
	 * @param value		Value to consider, classed as <i>(including both limits)</i>
	 * 
	 * @return TRUE if the value falls within this band; FALSE if it does not
	 */
	public boolean isWithinBand(int value) {
		if ((value >= valueLo) && (value <= valueHi))
			return (true);
		else
			return (false);
	}
}
