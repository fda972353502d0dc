/*
 * Fills the graph's data store and draws it into an offscreen image to check that the newest value
 * is plotted. The store is filled with zeros, which fall on the clipped x axis and so draw nothing
 * red. Any red pixel therefore comes from the final reading of 100.
 */
package com.melvomex.ui.controls.internal.meters;

import static org.junit.Assert.assertTrue;

import com.melvomex.ui.controls.internal.ShellRule;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** What the graph plots from its stored values. */
public class GraphTest {

    @Rule
    public final ShellRule shell = new ShellRule();
    private Graph graph;

    @Before
    public void createGraph() {
        graph = new Graph(shell.get(), SWT.NONE);
        // Bar mode over the range 0 to 100, so a reading of 100 reaches the top of the scale.
        graph.initialise(IMeter.MODE_GRAPH_BAR, 0, 100);
    }

    @Test
    public void theNewestStoredValueIsPlotted() {
        graph.setSize(300, 140);
        // calculate() follows setSize so the plot area matches the 300 by 140 image.
        graph.calculate();
        graph.setGraphDataColor(graph.getDisplay().getSystemColor(SWT.COLOR_RED));
        // A full store of zeros (drawn on the clipped x axis) and then one reading of 100
        int size = graph.getMeterDataSize();
        // Loops from 1, adding size - 1 zeros, so with the final 100 the store holds exactly size
        // values and 100 is the newest.
        for (int i = 1; i < size; i++) {
            graph.meterData.addDataValue(0);
        }
        graph.meterData.addDataValue(100);

        Image image = new Image(graph.getDisplay(), 300, 140);
        GC gc = new GC(image);
        try {
            graph.draw(gc);
            // Red is the data colour set above, so finding any red pixel proves the 100 bar was
            // drawn.
            assertTrue("the newest bar is drawn", hasPixel(image.getImageData(), new RGB(255, 0, 0)));
        } finally {
            gc.dispose();
            image.dispose();
        }
    }

    /**
     * Checks every pixel, mapping its value through the palette to an RGB; returns at the first
     * match, or false after a full scan.
     */
    private static boolean hasPixel(ImageData data, RGB rgb) {
        for (int y = 0; y < data.height; y++) {
            for (int x = 0; x < data.width; x++) {
                if (data.palette.getRGB(data.getPixel(x, y)).equals(rgb)) {
                    return true;
                }
            }
        }
        return false;
    }
}
