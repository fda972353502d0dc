package com.melvomex.wmq.mqlight.internal.base;

import static org.junit.Assert.assertEquals;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mqlight.api.QOS;

import org.junit.Test;

public class GssMQLightCommonTest {

    /** The settings dialogs list "At least once" at index 0 and "At most once" at index 1. */
    @Test
    public void qualityOfServiceIndexMapsToTheApiValue() {
        GssTrace t = GssTrace.getDefault();
        assertEquals(QOS.AT_LEAST_ONCE, GssMQLightCommon.getQOS(t, 0));
        assertEquals(QOS.AT_MOST_ONCE, GssMQLightCommon.getQOS(t, 1));
        // An index outside 0 and 1, here 7, gives at least once.
        assertEquals(QOS.AT_LEAST_ONCE, GssMQLightCommon.getQOS(t, 7));
    }
}
