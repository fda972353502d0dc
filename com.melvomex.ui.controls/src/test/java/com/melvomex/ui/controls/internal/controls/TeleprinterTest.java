package com.melvomex.ui.controls.internal.controls;

import com.melvomex.ui.controls.internal.ShellRule;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.junit.Rule;
import org.junit.Test;

/** The teleprinter's typing ticks and its painting. */
public class TeleprinterTest {

    @Rule
    public final ShellRule shell = new ShellRule();

    @Test
    public void repaintAfterTheLastTypingTickBeforeScrolling() throws Exception {
        Teleprinter printer = new Teleprinter(shell.get(), SWT.NONE);
        printer.setSize(300, 120);
        printer.showMessage("ab");
        // Reading the private timerCode lets the test run the ticks itself instead of waiting for
        // the timer. For "ab" that is 1 + 2 + 1 = 4 ticks.
        Field field = Teleprinter.class.getDeclaredField("timerCode");
        field.setAccessible(true);
        Runnable tick = (Runnable) field.get(printer);
        // One tick takes the message, then one per character and one more for the whole text
        for (int i = 0; i < 4; i++) {
            tick.run();
        }

        Event paint = new Event();
        // The GC is created for the paint event and disposed in finally because it holds a native
        // resource. The test passes when painting throws nothing.
        paint.gc = new GC(printer);
        try {
            printer.notifyListeners(SWT.Paint, paint);
        } finally {
            paint.gc.dispose();
        }
    }
}
