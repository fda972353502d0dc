/*
 * Draws a dial into an offscreen image with two colour bands that both contain the current value
 * 50. Each band's getColor is wrapped to record every colour it hands out. After the draw, exactly
 * two colours must have been made, and each must be disposed already.
 */
package com.melvomex.ui.controls.internal.meters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvomex.ui.controls.internal.ShellRule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.junit.Rule;
import org.junit.Test;

/** The dial's colour bands when it is drawn. */
public class DialTest {

    @Rule
    public final ShellRule shell = new ShellRule();

    @Test
    public void everyBandColourMadeForADrawIsDisposed() {
        Dial dial = new Dial(shell.get(), SWT.NONE);
        dial.initialise(IMeter.MODE_DIAL_ANGLE_200, 0, 100);
        dial.setSize(200, 200);
        // calculate() runs after setSize and before the draw, so the geometry fits the 200 by 200
        // area.
        dial.calculate();
        dial.setValue(50);
        final List<Color> made = new ArrayList<Color>();
        Color red = dial.getDisplay().getSystemColor(SWT.COLOR_RED);
        // Adjacent inclusive bands that share the value 50
        for (int lo = 0; lo <= 50; lo += 50) {
            // A band from lo to lo + 50 with red; the anonymous subclass records every colour
            // getColor returns, so the test can check who disposed it.
            dial.colourBands.add(new ColourBand(lo, lo + 50, red, null) {
                @Override
                public Color getColor(int value) {
                    Color color = super.getColor(value);
                    made.add(color);
                    return color;
                }
            });
        }

        Image image = new Image(dial.getDisplay(), 200, 200);
        GC gc = new GC(image);
        try {
            dial.draw(gc);
        } finally {
            gc.dispose();
            image.dispose();
        }
        // Both bands contain 50, so each is asked once for a colour, giving two.
        assertEquals(2, made.size());
        for (Color color : made) {
            // The draw itself must have released every colour it was handed, since the test
            // disposes only the GC and the image.
            assertTrue(color.isDisposed());
        }
    }
}
