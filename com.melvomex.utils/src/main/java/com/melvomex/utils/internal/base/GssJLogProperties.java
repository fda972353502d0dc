package com.melvomex.utils.internal.base;

/**
 * The logging properties of the process.
 */
public class GssJLogProperties {

    /**
     * Set by GssProcessServices once a trace file is open, and cleared when tracing stops.
     */
    String tracePathname = null;

    /**
     * @return the directory being traced to, or null when not tracing
     */
    public String getTracePathname() {
        return tracePathname;
    }
}
