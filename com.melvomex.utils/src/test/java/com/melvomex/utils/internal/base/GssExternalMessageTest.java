package com.melvomex.utils.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.trace.GssTrace;

import java.util.MissingResourceException;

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
        assertEquals("7 messages written to a.txt.", messages.getMessage("Two", new String[] { "a.txt", "7" }));
    }

    @Test(expected = MissingResourceException.class)
    public void aMissingTableFailsToLoad() {
        new GssExternalMessage(t, "com.melvomex.utils.internal.base.NoSuchMessages", getClass().getClassLoader());
    }

    @Test
    public void systemMessagesStartWithTheirCode() {
        String text = GssSystemMessage.getMessage("GSS1005", "/tmp/out.txt");
        assertTrue(text, text.startsWith("GSS1005") && text.contains("/tmp/out.txt"));
    }
}
