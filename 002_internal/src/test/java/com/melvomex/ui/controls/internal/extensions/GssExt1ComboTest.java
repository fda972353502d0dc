package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The combo's selection as items are added and removed. */
public class GssExt1ComboTest {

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
    public void selectionFollowsItsItem() {
        GssExt1Combo combo = new GssExt1Combo(shell, SWT.NONE, null);
        combo.add("red");
        combo.add("green");
        combo.add("blue");
        combo.select(2);

        combo.remove(0);
        assertEquals(1, combo.getSelectionIndex());
        combo.add("white", 0);
        assertEquals(2, combo.getSelectionIndex());
        assertEquals("blue", combo.getObject(combo.getSelectionIndex()));

        combo.remove(2);
        assertEquals(GssExt1Combo.SELECTED_NONE, combo.getSelectionIndex());
        assertEquals("", combo.getText());

        combo.select(1);
        combo.removeAll();
        assertEquals(GssExt1Combo.SELECTED_NONE, combo.getSelectionIndex());
        assertEquals("", combo.getText());
    }
}
