package com.melvomex.ui.controls.internal;

import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.rules.ExternalResource;

/** A shell for each test of a control, disposed after it; with no X display the test is skipped. */
public class ShellRule extends ExternalResource {

    private Shell shell;

    @Override
    protected void before() {
        // A failed assumption marks the test as skipped, not failed, and the shell is never
        // created.
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        shell = new Shell(Display.getDefault());
    }

    @Override
    protected void after() {
        // The shell is null when before was skipped.
        if (shell != null) {
            shell.dispose();
        }
    }

    public Shell get() {
        return shell;
    }
}
