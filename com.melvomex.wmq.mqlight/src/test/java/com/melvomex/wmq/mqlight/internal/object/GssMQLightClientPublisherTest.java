/*
 * Checks that two publishers made for the same client are equal, and that they also match each
 * other in a list and in a hash set.
 */
package com.melvomex.wmq.mqlight.internal.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class GssMQLightClientPublisherTest {

    private final GssTrace t = GssTrace.getDefault();

    @Test
    public void publishersWithTheSameNameMatch() {
        GssMQLightClient client = new GssMQLightClient(t, new GssMQLightConnection(t, "hostP", 5672, "", ""));
        GssMQLightClientPublisher first = new GssMQLightClientPublisher(t, client);
        GssMQLightClientPublisher second = new GssMQLightClientPublisher(t, client);
        assertEquals(first, second);
        // List.contains compares with equals only.
        assertTrue(List.of(first).contains(second));
        // HashSet.contains looks up by hashCode first, so this fails if equal publishers hash
        // differently.
        assertTrue(new HashSet<>(List.of(first)).contains(second));
    }
}
