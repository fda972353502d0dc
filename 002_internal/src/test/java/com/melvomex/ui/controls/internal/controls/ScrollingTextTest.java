package com.melvomex.ui.controls.internal.controls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The scrolling text before and after it is laid out. */
public class ScrollingTextTest {

    private Shell shell;
    private ScrollingText text;

    @Before
    public void createText() {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        shell = new Shell(Display.getDefault());
        text = new ScrollingText(shell, SWT.NONE);
    }

    @After
    public void disposeShell() {
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void paintsBeforeAMessageIsSet() {
        text.setSize(200, 30);
        text.notifyListeners(SWT.Paint, new Event());
    }

    @Test
    public void aMessageSetBeforeLayoutScrollsOnceLaidOut() {
        text.setMessage("a message that is far too long for a very narrow control", 10);
        assertFalse(text.isScrollMessage());

        text.setSize(40, 30);
        assertTrue(text.isScrollMessage());
    }
}
