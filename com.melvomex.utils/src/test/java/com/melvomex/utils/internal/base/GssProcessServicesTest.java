/*
 * Runs one trace session against a temporary directory. It starts tracing to a file there and
 * writes one entry, then starts a second time as a second starter would. It then stops and writes
 * another entry. Finally it checks three things: the global isTracing flag and the recorded trace
 * path follow start and stop, there is exactly one file, and that file holds only the entry made
 * while tracing.
 */
package com.melvomex.utils.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Trace > Start and Stop: a trace file in the chosen directory, written only while tracing. */
public class GssProcessServicesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void traceIsWrittenToAFileInTheDirectoryUntilStopped() throws Exception {
        GssTrace t = GssTrace.getDefault();
        File dir = new File(tmp.getRoot(), "trace");

        // The trace directory is not created by the test, but listFiles later expects it to exist
        // with one file in it, so starting the trace has to create it.
        GssProcessServices.startTracingToFile(t, dir.getPath());
        t.in(1, "Traced.whileTracing");
        // at start-up both the controls and the application activator start tracing: one file
        GssProcessServices.startTracingToFile(t, dir.getPath());
        assertTrue(GssTrace.isTracing);
        assertEquals(dir.getPath(), GssProcessServices.getJLogProperties().getTracePathname());
        GssProcessServices.stopTracing(t);
        t.in(1, "Traced.afterStop");

        assertFalse(GssTrace.isTracing);
        assertNull(GssProcessServices.getJLogProperties().getTracePathname());
        File[] files = dir.listFiles();
        // One file, not two: the second start call must go on with the trace already open rather
        // than start another file.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()));
        // t.in records the method name followed by IN, and that entry must reach the file before
        // stopTracing returns.
        assertTrue(text, text.contains("Traced.whileTracing IN"));
        assertFalse(text, text.contains("Traced.afterStop"));
    }
}
