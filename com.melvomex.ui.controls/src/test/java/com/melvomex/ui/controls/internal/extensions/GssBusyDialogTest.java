package com.melvomex.ui.controls.internal.extensions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Closing the busy dialog before it opens and after Cancel. */
public class GssBusyDialogTest {

    private Display display;
    private Shell shell;

    @Before
    public void createShell() {
        // Without a display the test is skipped before any widget is made.
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        display = Display.getDefault();
        shell = new Shell(display);
        // As in the program, a close asked for on the UI thread runs at once
        GssUiUtilities.setUiThreadId(Thread.currentThread().getId());
    }

    @After
    public void disposeShell() {
        // Resetting the id to 0 stops later tests from treating this thread as the UI thread.
        GssUiUtilities.setUiThreadId(0L);
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void closeBeforeOpenStopsTheOpenAndRunsTheCloseCode() {
        final GssBusyDialog dlg = new GssBusyDialog(shell, null, "Busy", "Connecting", true);
        // One-element arrays let the lambdas change a result that they can only capture as a final
        // variable.
        final boolean[] shown = { false };
        final boolean[] closeCodeRun = { false };
        dlg.closeDialog(() -> closeCodeRun[0] = true);
        // Should the dialog open, note it and close it so that the test ends
        Runnable closeShown = () -> {
            if (dlg.getShell() != null) {
                shown[0] = true;
                dlg.close();
            }
        };
        // This is a safety net. If openDialog does open the dialog and block, the dialog is closed
        // after 2000 ms so the test cannot hang.
        display.timerExec(2000, closeShown);
        dlg.openDialog();
        // A time of -1 cancels the pending timer, so it cannot fire during a later test.
        display.timerExec(-1, closeShown);
        dispatch();
        assertFalse(shown[0]);
        assertTrue(closeCodeRun[0]);
    }

    @Test
    public void closeAfterCancelRunsTheCloseCode() {
        final GssBusyDialog dlg = new GssBusyDialog(shell, null, "Busy", "Connecting", true);
        // Cancel is pressed from the event loop that the blocking open runs, 100 ms after it
        // starts.
        display.timerExec(100, () -> dlg.buttonPressed(IDialogConstants.CANCEL_ID));
        dlg.openDialog();
        assertTrue(dlg.isCancelPressed());
        final boolean[] closeCodeRun = { false };
        dlg.closeDialog(() -> closeCodeRun[0] = true);
        dispatch();
        assertTrue(closeCodeRun[0]);
    }

    private void dispatch() {
        // readAndDispatch returns false once nothing is queued, so the loop ends without sleeping.
        while (display.readAndDispatch()) {
            // run what is queued, such as the close code
        }
    }
}
