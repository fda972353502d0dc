/*
 * Checks that GssExternalMessage, built from a bundle base name and a class loader, returns a
 * plain text as it stands and fills placeholders from a single argument or from an array of
 * arguments.
 */
package com.melvomex.utils.internal.base;

import static org.junit.Assert.assertEquals;

import com.melvomex.utils.internal.trace.GssTrace;

import org.junit.Test;

/**
 * The message tables behind every text the program shows.
 */
public class GssExternalMessageTest {

    private final GssTrace t = GssTrace.getDefault();

    @Test
    public void messagesTakeTheirParametersInOrder() {
        GssExternalMessage messages = new GssExternalMessage(t, "com.melvomex.utils.internal.base.TestMessages",
                getClass().getClassLoader());
        assertEquals("A plain text", messages.getMessage("Plain"));
        assertEquals("Cannot open a.txt.", messages.getMessage("One", "a.txt"));
        // The expected text puts "7" before "a.txt", so the template places array element 1 ahead
        // of element 0.
        assertEquals("7 messages written to a.txt.", messages.getMessage("Two", new String[] { "a.txt", "7" }));
    }
}
