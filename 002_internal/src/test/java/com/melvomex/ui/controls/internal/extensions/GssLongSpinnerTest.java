package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The spinner's text field when it loses focus. */
public class GssLongSpinnerTest {

    private Shell shell;

    @Before
    public void createShell() {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        shell = new Shell(Display.getDefault());
    }

    @After
    public void disposeShell() {
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void textThatIsNotANumberIsReplacedByTheValue() {
        GssLongSpinner spinner = new GssLongSpinner(shell, SWT.NONE);
        spinner.setSelection(5);
        // The user types a lone minus and leaves the field
        spinner.text.setText("-");
        spinner.textFocusLost();
        assertEquals("5", spinner.text.getText());
        assertEquals(5, spinner.getSelection());
    }
}
