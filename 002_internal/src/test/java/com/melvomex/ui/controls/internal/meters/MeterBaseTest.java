package com.melvomex.ui.controls.internal.meters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The meters' range: ticks, labels and auto-range. */
public class MeterBaseTest {

    private Shell shell;
    private Meter meter;

    @Before
    public void createMeter() {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        shell = new Shell(Display.getDefault());
        meter = new Meter(shell, SWT.NONE);
        meter.initialise(IMeter.MODE_METER_POINTER, 0, 100);
    }

    @After
    public void disposeShell() {
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void aRangeSpanningZeroKeepsItsSpanAndMatchesItsLabels() {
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
        meter.setValue(-20);
        assertEquals(-20, meter.getValue());
        assertEquals(true, meter.getMinimumValue() < 0);
    }
}
