/*
 * Drives the message viewer through its tree and toolbar without user input. The tests check the
 * limit on listed messages, pause and resume, expand and collapse, and the export text. Icons come
 * from a plain image registry placed into UiIcons by reflection. The file-writing step of export
 * is called by reflection, since its file dialog cannot be answered. Every test is skipped when no
 * X display is set.
 */
package com.melvomex.ui.controls.internal.msgviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.melvomex.ui.controls.internal.base.UiIcons;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The message viewer's tools and its limit on the messages listed. */
public class MsgViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Shell shell;
    private MsgViewer viewer;
    private Tree tree;

    @Before
    public void createViewer() throws Exception {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        Display display = Display.getDefault();
        // Without OSGi the icons come from a plain registry (the missing-image icon)
        new UiIcons();
        // The private static imageRegistry field is replaced with a new registry on this display
        // before any viewer asks for an icon.
        Field registry = UiIcons.class.getDeclaredField("imageRegistry");
        registry.setAccessible(true);
        registry.set(null, new ImageRegistry(display));
        shell = new Shell(display);
        // The last argument, 64, is the message limit that
        // onlyTheNewestMessagesUpToTheLimitAreListed relies on.
        viewer = new MsgViewer(shell, SWT.NONE, true, true, 64);
        tree = find(viewer, Tree.class);
    }

    @After
    public void disposeShell() {
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void onlyTheNewestMessagesUpToTheLimitAreListed() {
        // Seventy messages over a limit of 64 drop the six oldest, m0 to m5, so the first row is
        // m6; column 1 holds the message text.
        for (int i = 0; i < 70; i++) {
            viewer.showMessageItem("t" + i, "m" + i, 2);
        }
        assertEquals(64, tree.getItemCount());
        assertEquals("m6", tree.getItem(0).getText(1));

        // Lowering the limit trims the list at once to the ten newest, m60 to m69.
        viewer.setMaxMessages(10);
        assertEquals(10, tree.getItemCount());
        assertEquals("m60", tree.getItem(0).getText(1));
    }

    @Test
    public void pauseResumeExpandAndCollapse() {
        // Tools are used by index: 0 pause, 1 resume, 2 expand all, 3 collapse all; index 5 is
        // checked only for being enabled.
        ToolItem[] tools = find(viewer, ToolBar.class).getItems();
        // Twenty bytes give one row plus one child, because export shows sixteen bytes per row, as
        // the export test reads.
        viewer.showMessageItem("t0", bytes(20), 20);
        TreeItem message = tree.getItem(0);
        assertEquals(1, message.getItemCount());

        click(tools[0]); // pause
        assertTrue(tools[1].getEnabled() && tools[2].getEnabled() && tools[5].getEnabled());
        // While paused, a new message is not listed, so the count stays at 1.
        viewer.showMessageItem("t1", "dropped while paused", 20);
        assertEquals(1, tree.getItemCount());
        click(tools[2]); // expand all
        assertTrue(message.getExpanded());
        click(tools[3]); // collapse all
        assertFalse(message.getExpanded());

        click(tools[1]); // resume
        // After resume, expand all is disabled again.
        assertFalse(tools[2].getEnabled());
        viewer.showMessageItem("t2", "listed", 6);
        assertEquals(2, tree.getItemCount());
    }

    @Test
    public void exportWritesEachListedLineWithTimeTextAndLength() throws Exception {
        viewer.showMessageItem("10:00:00.000", "hello", 5);
        viewer.showMessageItem("10:00:01.000", bytes(20), 20);
        File file = tmp.newFile("export.txt");

        // Export's own file dialog cannot be answered here: write through what it calls
        Method write = MsgViewer.class.getDeclaredMethod("writeMessagesToFile", FileWriter.class, TreeItem[].class);
        write.setAccessible(true);
        try (FileWriter writer = new FileWriter(file)) {
            write.invoke(viewer, writer, tree.getItems());
        }

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        // Splitting on runs of two or more spaces gives the columns time, text and length.
        assertEquals(List.of("10:00:00.000", "hello", "5"), List.of(lines.get(0).trim().split(" {2,}")));
        // A byte message starts with its time, then offset 00000000 and the hex of "AB"; the
        // length 20 ends the line.
        assertTrue(lines.get(1), lines.get(1).trim().startsWith("10:00:01.000     00000000  41 42"));
        assertTrue(lines.get(1), lines.get(1).endsWith("20"));
        // The child row starts at offset 00000010, which is 16, with the hex of "QRST", bytes 17
        // to 20.
        assertTrue(lines.get(2), lines.get(2).trim().startsWith("00000010  51 52 53 54"));
    }

    @Test
    public void exportWritesMessagesWhoseTextsAreAllEmpty() throws Exception {
        viewer.showMessageItem("10:00:00.000", "", 0);
        File file = tmp.newFile("export.txt");

        Method write = MsgViewer.class.getDeclaredMethod("writeMessagesToFile", FileWriter.class, TreeItem[].class);
        write.setAccessible(true);
        try (FileWriter writer = new FileWriter(file)) {
            write.invoke(viewer, writer, tree.getItems());
        }

        List<String> lines = Files.readAllLines(file.toPath());
        // An empty text adds no column between the time and the length of 0.
        assertEquals(List.of("10:00:00.000", "0"), List.of(lines.get(0).trim().split(" {2,}")));
    }

    /**
     * The first n capital letters as ASCII bytes; n must be 26 or less.
     */
    private static ByteBuffer bytes(int n) {
        return ByteBuffer.wrap("ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(0, n).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Runs the item's Selection listeners directly, as a click would.
     */
    private static void click(ToolItem item) {
        item.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    /**
     * Generic depth-first search for the first child of the given type, or null.
     */
    private static <T> T find(org.eclipse.swt.widgets.Composite parent, Class<T> type) {
        for (org.eclipse.swt.widgets.Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof org.eclipse.swt.widgets.Composite) {
                T found = find((org.eclipse.swt.widgets.Composite) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
