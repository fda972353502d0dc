/*
 * Paints the canvas into an offscreen image by sending it a Paint event. One test only needs
 * painting to finish without an exception, for an empty canvas and for one too narrow for a
 * character. The other needs two paints in a row to give the same pixels. Each test builds its own
 * shell, fonts and colours and disposes them afterwards.
 */
package com.melvomex.ui.controls.internal.fileselector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assume.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Painting the selected file's canvas. */
public class GssFileSelectorCanvasTest {

    private Shell shell;
    private Font normal;
    private Font bold;
    private GssFileSelectorCanvas canvas;

    @Before
    public void createCanvas() {
        // assumeTrue skips rather than fails the test when no X display is set, leaving shell
        // null.
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        Display display = Display.getDefault();
        shell = new Shell(display);
        // A normal font unlike the control's own, so the row height shows which one is used
        normal = new Font(display, "Sans", 24, SWT.NORMAL);
        bold = new Font(display, "Sans", 24, SWT.BOLD);
        canvas = new GssFileSelectorCanvas(shell, SWT.NONE, true, normal, bold);
        Color back = display.getSystemColor(SWT.COLOR_WHITE);
        Color fore = display.getSystemColor(SWT.COLOR_BLACK);
        // Nine colours in three groups of background, background, foreground: white on black in
        // every group.
        canvas.setColours(back, back, fore, back, back, fore, back, back, fore);
        canvas.setSize(300, 200);
    }

    @After
    public void dispose() {
        // shell is null when the display assumption failed, and then the fonts were never made.
        // The fonts were created by this test, so it disposes them itself.
        if (shell != null) {
            shell.dispose();
            normal.dispose();
            bold.dispose();
        }
    }

    @Test
    public void paintsWithNoFileOrTooNarrowForOneCharacter() {
        paint();
        canvas.setFile(GssFileSelectorTest.files("name").get(0));
        // Four pixels wide: too narrow to draw even one character of "name".
        canvas.setSize(4, 200);
        paint();
    }

    @Test
    public void laterPaintsLayOutLikeTheFirst() {
        canvas.setFile(GssFileSelectorTest.files("name").get(0));
        // Compares the raw image bytes of two consecutive paints, so anything kept from the first
        // paint that changes the layout makes them differ.
        assertArrayEquals(paint(), paint());
    }

    /**
     * Draws through a new GC on a fresh 300 by 200 image. The image data is copied out before the
     * finally block disposes the GC and the image.
     */
    private byte[] paint() {
        Image image = new Image(canvas.getDisplay(), 300, 200);
        Event paint = new Event();
        paint.gc = new GC(image);
        try {
            canvas.notifyListeners(SWT.Paint, paint);
            return image.getImageData().data;
        } finally {
            paint.gc.dispose();
            image.dispose();
        }
    }
}
