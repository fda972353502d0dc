/*
 * Tests a ScrollingText in a shell from ShellRule. Painting with no message set must not throw. A
 * message set while the control has no size does not scroll until the control is given a size too
 * narrow for it.
 */
package com.melvomex.ui.controls.internal.controls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The scrolling text before and after it is laid out. */
public class ScrollingTextTest {

    @Rule
    public final ShellRule shell = new ShellRule();
    private ScrollingText text;

    @Before
    public void createText() {
        text = new ScrollingText(shell.get(), SWT.NONE);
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

        // Resizing to 40 pixels wide is what makes the control find the message too long, so
        // scrolling starts only now.
        text.setSize(40, 30);
        assertTrue(text.isScrollMessage());
    }
}
