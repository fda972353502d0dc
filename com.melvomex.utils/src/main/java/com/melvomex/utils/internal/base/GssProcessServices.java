package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Services of the running process: its working directory, the application data directories in it,
 * and tracing to a file.
 */
public class GssProcessServices {

    private static final GssJLogProperties jLogProperties = new GssJLogProperties();

    /**
     * Makes sure the working directory exists.
     *
     * @throws IOException when it cannot be created
     */
    public static void initialise(GssTrace t) throws IOException {
        t.in(1, "GssProcessServices.initialise"); //$NON-NLS-1$
        File dir = getWorkingDir();
        // isDirectory is tested first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the working directory " + dir.getAbsolutePath()); //$NON-NLS-1$
        }
        if (GssTrace.isTracing) t.info(1, "GssProcessServices.initialise", 300, "Working directory " + dir.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
        t.out(1, "GssProcessServices.initialise"); //$NON-NLS-1$
    }

    /**
     * @return the workspace of the platform (osgi.instance.area) when there is one, else the current directory
     */
    public static File getWorkingDir() {
        String instanceArea = System.getProperty("osgi.instance.area"); //$NON-NLS-1$
        // Only file: URLs are used. Any other scheme falls back to the current directory.
        if (instanceArea != null && instanceArea.startsWith("file:")) { //$NON-NLS-1$
            // URI.create rejects a raw space, so spaces are escaped first: "file:/my work" becomes
            // "file:/my%20work".
            return new File(URI.create(instanceArea.replace(" ", "%20"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new File(System.getProperty("user.dir")); //$NON-NLS-1$
    }

    /**
     * @return the directory of an application's data in the working directory
     */
    public static File getApplicationDataDirectory(String id, boolean create) {
        File dir = new File(getWorkingDir(), id);
        if (create) {
            // The directory is returned whatever mkdirs reports.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Starts tracing to a new file in the directory, unless already tracing there; a failure is reported
     * on the error stream.
     */
    public static void startTracingToFile(GssTrace t, String directoryName) {
        // Asking again for the directory already traced to keeps the current file rather than
        // opening a new one.
        if (GssTrace.isTracing && directoryName.equals(jLogProperties.tracePathname)) {
            return;
        }
        try {
            // start closes any open file first, so switching directories ends the old trace. The
            // pathname is recorded only once the new file is open.
            File traceFile = t.start(new File(directoryName));
            jLogProperties.tracePathname = directoryName;
            t.info(1, "GssProcessServices.startTracingToFile", 300, "Tracing to " + traceFile.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (IOException e) {
            // start has already turned tracing off when the file cannot be opened, so this
            // snapshot goes to the error stream.
            t.snapshot("GssProcessServices", "GssProcessServices.startTracingToFile", 1, //$NON-NLS-1$ //$NON-NLS-2$
                "Cannot trace to " + directoryName + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static void stopTracing(GssTrace t) {
        // Written before stop so the entry lands in the file being closed.
        t.info(1, "GssProcessServices.stopTracing", 300, "Tracing stopped"); //$NON-NLS-1$ //$NON-NLS-2$
        t.stop();
        // Cleared so a later start for the same directory opens a new file.
        jLogProperties.tracePathname = null;
    }

    /**
     * @return the logging properties of the process
     */
    public static GssJLogProperties getJLogProperties() {
        return jLogProperties;
    }
}
