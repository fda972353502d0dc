/*
 * Checks that pressing Enter in the topic combo of the Set Topic String dialog leaves the wildcard
 * usage combo at index 1, both for a newly typed topic and for a listed topic after the usage was
 * moved to index 0. The dialog content is built in a plain shell and its combos are found by
 * walking the widget tree. The test is skipped where no X display is set.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardTopicString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The topic string combo of the Set Topic String dialog with the wildcard usage controls shown.
 */
public class SetTopicStringDialogTest {

    private Shell shell;

    @After
    public void disposeShell() {
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void enterOnANewTypedTopicKeepsTheWildcardUsage() {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        shell = new Shell(Display.getDefault());
        List<ClientTopicDashboardTopicString> previous = new ArrayList<>();
        previous.add(new ClientTopicDashboardTopicString("a/b", 2));
        SetTopicStringDialog dlg = new SetTopicStringDialog(shell, previous, previous.get(0), true);
        Composite comp = new Composite(shell, SWT.NONE);
        dlg.createContent(comp);
        List<Combo> combos = new ArrayList<>();
        collect(comp, combos);
        // The topic combo must be the first Combo in tree order and the usage combo the second, or
        // these indexes pick the wrong controls.
        Combo topic = combos.get(0);
        Combo usage = combos.get(1);
        assertEquals(1, usage.getSelectionIndex());

        topic.setText("new/topic");
        // An index of -1 shows the typed text matches no listed topic, so the Enter that follows
        // takes the new-topic path.
        assertEquals(-1, topic.getSelectionIndex());
        topic.notifyListeners(SWT.DefaultSelection, new Event());
        assertEquals(1, usage.getSelectionIndex());

        topic.select(0);
        usage.select(0);
        // Enter with the listed topic selected sets the usage back to index 1, overriding the
        // manual choice of index 0.
        topic.notifyListeners(SWT.DefaultSelection, new Event());
        assertEquals(1, usage.getSelectionIndex());
    }

    /**
     * The walk is depth-first in child order and does not search inside a Combo.
     */
    private static void collect(Composite parent, List<Combo> found) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Combo) {
                found.add((Combo) child);
            } else if (child instanceof Composite) {
                collect((Composite) child, found);
            }
        }
    }
}
