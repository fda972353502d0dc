/*
 * Checks that a message set on a dialog before create() is shown once the dialog is built.
 * PlainDialog fills in the abstract members with empty or fixed answers, so only the base class
 * makes controls. The find helper walks the shell's control tree to find the label by its text.
 */
package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;

/** The dialog's message area. */
public class GssDialogTest {

    @Rule
    public final ShellRule shell = new ShellRule();

    @Test
    public void messageSetBeforeTheDialogIsCreatedIsShown() {
        GssDialog dlg = new PlainDialog(shell.get());
        // Set while the dialog has no shell yet, so the base class must hold the message until its
        // message area is built.
        dlg.setMessage(GssDialog.MSG_TYPE_ERROR, "The topic is missing");
        dlg.create();
        Label label = find(dlg.getShell(), "The topic is missing");
        assertNotNull(label);
        // The visibility of the label's parent composite is checked, not the label's own.
        assertTrue(label.getParent().getVisible());
        dlg.close();
    }

    /**
     * Depth-first search that returns the first Label whose text equals the given text exactly, or
     * null when none matches; the text must not be null.
     */
    private static Label find(Composite parent, String text) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Label && text.equals(((Label) child).getText())) {
                return (Label) child;
            }
            if (child instanceof Composite) {
                Label found = find((Composite) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A dialog with no controls of its own and one button. */
    private static class PlainDialog extends GssDialog {

        PlainDialog(Shell shell) {
            super(shell);
        }

        public void createContent(Composite parent) {
        }

        public String getDialogTitle() {
            return "Plain";
        }

        public Image getDialogImage() {
            return null;
        }

        public String getDialogHelpId() {
            return null;
        }

        public void dlgActivated() {
        }

        public void dlgButtonPressed(int buttonId) {
        }

        public int getDefaultButtonIndex() {
            return 0;
        }

        public int[] getButtonIds() {
            return new int[] { 0 };
        }

        public String[] getButtonNames() {
            return new String[] { "OK" };
        }

        public Point getPreferredSize() {
            return new Point(0, 0);
        }
    }
}
