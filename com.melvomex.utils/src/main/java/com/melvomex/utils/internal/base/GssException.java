package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * An error to report to the user: {@link #getMessage()} is the text shown. The message code, return
 * code and severity name the error for the trace.
 */
public class GssException extends Exception {

    private static final long serialVersionUID = 1L;

    public GssException(String message, String code, int severity) {
        // No cause, and rc defaults to 0.
        this(message, null, code, 0, severity);
    }

    public GssException(String message, String code, int rc, int severity) {
        this(message, null, code, rc, severity);
    }

    public GssException(String message, Throwable cause, String code, int rc, int severity) {
        super(message, cause);
        // The flag is tested first so the trace text is built only while tracing.
        if (GssTrace.isTracing) {
            GssTrace.getDefault().info(1, "GssException.GssException", 900, //$NON-NLS-1$
                code + " rc=" + rc + " severity=" + severity + " " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    /** Traces the cause with its stack as well. */
    public GssException(GssTrace t, String message, Throwable cause, String code, int severity) {
        this(message, cause, code, 0, severity);
        // Every constructor writes the summary entry above. With a cause, a second entry carries
        // its stack, and format itself writes only while tracing.
        if (cause != null) {
            GssTraceException.format(t, "GssException.GssException", code + " " + message, cause); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
