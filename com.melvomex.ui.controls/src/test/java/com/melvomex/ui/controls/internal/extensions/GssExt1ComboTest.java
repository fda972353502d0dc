/*
 * Checks that the combo's selection index moves with the selected item as items are removed or
 * inserted before it, and that removing that item, or all items, leaves nothing selected and empty
 * text.
 */
package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertEquals;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.SWT;
import org.junit.Rule;
import org.junit.Test;

/** The combo's selection as items are added and removed. */
public class GssExt1ComboTest {

    @Rule
    public final ShellRule shell = new ShellRule();

    @Test
    public void selectionFollowsItsItem() {
        GssExt1Combo combo = new GssExt1Combo(shell.get(), SWT.NONE, null);
        combo.add("red");
        combo.add("green");
        combo.add("blue");
        combo.select(2);

        // Removing "red" shifts "blue" from index 2 to 1.
        combo.remove(0);
        assertEquals(1, combo.getSelectionIndex());
        // Inserting at index 0 shifts "blue" back to index 2.
        combo.add("white", 0);
        assertEquals(2, combo.getSelectionIndex());
        assertEquals("blue", combo.getObject(combo.getSelectionIndex()));

        // Index 2 is the selected "blue" itself, so the selection is cleared rather than moved.
        combo.remove(2);
        assertEquals(GssExt1Combo.SELECTED_NONE, combo.getSelectionIndex());
        assertEquals("", combo.getText());

        combo.select(1);
        combo.removeAll();
        assertEquals(GssExt1Combo.SELECTED_NONE, combo.getSelectionIndex());
        assertEquals("", combo.getText());
    }
}
