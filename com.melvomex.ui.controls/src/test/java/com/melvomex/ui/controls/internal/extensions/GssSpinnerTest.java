package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertEquals;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.SWT;
import org.junit.Rule;
import org.junit.Test;

/** The spinner's text field when it loses focus. */
public class GssSpinnerTest {

    @Rule
    public final ShellRule shell = new ShellRule();

    @Test
    public void textThatIsNotANumberIsReplacedByTheValue() {
        GssSpinner spinner = new GssSpinner(shell.get(), SWT.NONE);
        spinner.setSelection(5);
        // The user types a lone minus and leaves the field
        spinner.text.setText("-");
        // Calls the focus-lost handler directly. A lone "-" is no number, so the text is reset to
        // the value, 5, which is kept.
        spinner.textFocusLost();
        assertEquals("5", spinner.text.getText());
        assertEquals(5, spinner.getSelection());
    }
}
