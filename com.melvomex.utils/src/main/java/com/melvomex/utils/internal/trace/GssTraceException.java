package com.melvomex.utils.internal.trace;

/**
 * Traces an exception with its Java stack.
 */
public class GssTraceException {

    public static void format(GssTrace t, String method, String text, Throwable e) {
        // Not even the stack text is built unless tracing.
        if (GssTrace.isTracing) {
            t.info(1, method, 900, text + System.lineSeparator() + t.getJavaStack(e));
        }
    }
}
