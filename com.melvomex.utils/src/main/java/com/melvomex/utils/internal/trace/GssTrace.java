package com.melvomex.utils.internal.trace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The process trace. Entries are written to one trace file while tracing is on; callers test the
 * static {@link #isTracing} flag before building the text of an entry.
 */
public class GssTrace {

    /** True while a trace file is open. */
    public static volatile boolean isTracing = false;

    private static final GssTrace defaultTrace = new GssTrace();

    private PrintWriter writer = null;
    private File traceFile = null;

    public static GssTrace getDefault() {
        return defaultTrace;
    }

    /**
     * Opens a new trace file in the directory, creating the directory if needed, and turns tracing on.
     *
     * @return the trace file
     */
    public synchronized File start(File directory) throws IOException {
        // Any open file is closed first, so only one trace file is written at a time.
        stop();
        directory.mkdirs();
        // Milliseconds in the name keep two starts within the same second from sharing a file.
        traceFile = new File(directory, "GssTrace_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".trc"); //$NON-NLS-1$ //$NON-NLS-2$
        // Auto-flush on println puts each entry in the file even if the process ends without stop.
        writer = new PrintWriter(new FileWriter(traceFile), true);
        // Set only after the writer opens, so a failure to open the file leaves tracing off.
        isTracing = true;
        return traceFile;
    }

    /** Turns tracing off and closes the trace file. */
    public synchronized void stop() {
        // Cleared before the writer closes so callers stop building entries at once.
        isTracing = false;
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    public void in(int level, String method) {
        write(level, method, "IN"); //$NON-NLS-1$
    }

    public void out(int level, String method) {
        write(level, method, "OUT"); //$NON-NLS-1$
    }

    /** Trace the exit with the value returned. */
    public void out(int level, String method, int value) {
        write(level, method, "OUT " + value); //$NON-NLS-1$
    }

    public void info(int level, String method, int id, String text) {
        write(level, method, id + " " + text); //$NON-NLS-1$
    }

    /**
     * Records an error with its return code: in the trace file while tracing, else on the error stream.
     */
    public void snapshot(String application, String method, int rc, String text) {
        String entry = "SNAPSHOT " + application + " rc=" + rc + " " + text; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (isTracing) {
            write(1, method, entry);
        } else {
            System.err.println(method + " " + entry); //$NON-NLS-1$
        }
    }

    /** @return the stack of the throwable as text */
    public String getJavaStack(Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        return stack.toString();
    }

    /**
     * Synchronized with start and stop, so an entry never goes to a writer being closed; with no
     * writer the entry is dropped. A line looks like "10:15:02.123 [1] 1 Method IN".
     */
    private synchronized void write(int level, String method, String text) {
        if (writer != null) {
            writer.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [" + Thread.currentThread().getId() //$NON-NLS-1$ //$NON-NLS-2$
                + "] " + level + " " + method + " " + text); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }
}
