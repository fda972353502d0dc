/*
 * Checks that the selector's slider position stays on the selected file when the file list is
 * replaced, and that moving the slider or calling selectFile changes the selection. Slider moves
 * are simulated by setting the position and firing Selection by hand. The files helper builds
 * simple file entries and is shared with the canvas test.
 */
package com.melvomex.ui.controls.internal.fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvomex.ui.controls.internal.ShellRule;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Slider;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The file selector's slider follows the selected file. */
public class GssFileSelectorTest {

    @Rule
    public final ShellRule shell = new ShellRule();
    private GssFileSelector selector;
    private Slider slider;

    @Before
    public void createSelector() {
        selector = new GssFileSelector(shell.get(), SWT.NONE, "no files");
        // The slider is the first Slider found anywhere among the selector's child controls.
        slider = find(selector);
    }

    @Test
    public void setFilesMovesTheSliderToTheSelectedFile() {
        ArrayList<ISelectableFile> files = files("a", "b", "c");
        selector.setFiles(files);
        // Position 2 selects the third file, "c".
        moveSlider(2);
        ISelectableFile c = files.get(2);
        assertSame(c, selector.getSelectedFile());

        // The kept file now sits beyond the old slider range
        ArrayList<ISelectableFile> longer = files("w", "x", "y", "z");
        // "c" is now fifth in w, x, y, z, c, so the slider has to go to 4, past the old range of 0
        // to 2.
        longer.add(c);
        selector.setFiles(longer);
        assertEquals(4, slider.getSelection());

        // The selected file is gone: the first file is selected and the slider goes to the top
        selector.setFiles(files("p", "q", "r", "s", "t"));
        assertEquals("p", selector.getSelectedFile().getFilename());
        // "p" is at index 0, so the slider returns to position 0.
        assertEquals(0, slider.getSelection());
    }

    @Test
    public void selectFileMovesTheSlider() {
        ArrayList<ISelectableFile> files = files("a", "b", "c", "d");
        selector.setFiles(files);
        selector.selectFile(files.get(2));
        // selectFile must move the slider to the file's index, here 2 for "c".
        assertEquals(2, slider.getSelection());

        // From 2 to 3, which should select "d".
        moveSlider(slider.getSelection() + 1);
        assertSame(files.get(3), selector.getSelectedFile());
    }

    /**
     * In SWT, setSelection does not itself send a Selection event, so the listeners are notified
     * here as a user drag would.
     */
    private void moveSlider(int position) {
        slider.setSelection(position);
        slider.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Each name becomes one file, in order, with the description "the file " followed by the name
     * and a last-modified time of 0. Duplicate names give separate entries.
     */
    static ArrayList<ISelectableFile> files(String... names) {
        ArrayList<ISelectableFile> files = new ArrayList<ISelectableFile>();
        for (final String name : names) {
            files.add(new ISelectableFile() {
                public String getFilename() {
                    return name;
                }

                public String getDescription() {
                    return "the file " + name;
                }

                public long getLastModified() {
                    return 0;
                }
            });
        }
        return files;
    }

    /**
     * Depth-first; returns the first Slider found, or null when there is none.
     */
    private static Slider find(Composite parent) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Slider) {
                return (Slider) child;
            }
            if (child instanceof Composite) {
                Slider found = find((Composite) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
