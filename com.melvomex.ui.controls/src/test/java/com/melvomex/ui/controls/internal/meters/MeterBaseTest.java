/*
 * Checks how a pointer meter adjusts its range: a range spanning zero is widened to round ends
 * that keep its span, and the labels show those ends. In auto-range mode, a negative value
 * stretches the minimum below zero.
 */
package com.melvomex.ui.controls.internal.meters;

import static org.junit.Assert.assertEquals;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.SWT;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The meters' range: ticks, labels and auto-range. */
public class MeterBaseTest {

    @Rule
    public final ShellRule shell = new ShellRule();
    private Meter meter;

    @Before
    public void createMeter() {
        meter = new Meter(shell.get(), SWT.NONE);
        meter.initialise(IMeter.MODE_METER_POINTER, 0, 100);
    }

    @Test
    public void aRangeSpanningZeroKeepsItsSpanAndMatchesItsLabels() {
        // The span -37 to 63 is 100; the test expects -40 to 60, still a span of 100, with the
        // first and eleventh labels matching the ends.
        meter.setRange(-37, 63);
        assertEquals(-40, meter.getMinimumValue());
        assertEquals(60, meter.getMaximumValue());
        assertEquals("-40", meter.labels[0]);
        assertEquals("60", meter.labels[10]);
    }

    @Test
    public void autoRangeExtendsBelowZeroForANegativeValue() {
        meter.setAutoRangeMode(true);
        meter.setValue(50);
        // With auto-range on, -20 lies below the earlier minimum of 0 and must be kept, not
        // clamped.
        meter.setValue(-20);
        assertEquals(-20, meter.getValue());
        assertEquals(true, meter.getMinimumValue() < 0);
    }
}
