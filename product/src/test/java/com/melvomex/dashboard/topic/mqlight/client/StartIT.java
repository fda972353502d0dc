package com.melvomex.dashboard.topic.mqlight.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * Job 1 run as a user runs it: the built program (target/rcp/run.sh) on a fresh workspace, driven with xdotool.
 * The licence agreement comes first; Decline ends the program; Accept goes on to the window and the Connect
 * wizard and is remembered, so the next start does not ask again.
 */
public class StartIT {

    private final File workspace = Files.createTempDirectory("workspace").toFile();
    private final File prefs = new File(workspace,
            ".metadata/.plugins/org.eclipse.core.runtime/.settings/com.melvomex.dashboard.topic.mqlight.client.prefs");
    private final File log = new File(workspace.getParentFile(), workspace.getName() + ".log");

    public StartIT() throws Exception {
    }

    @Test
    public void licenceIsAskedUntilAcceptedThenTheWindowAndConnectWizardOpen() throws Exception {
        Assume.assumeTrue("no DISPLAY - run under xvfb-run", System.getenv("DISPLAY") != null);

        Process program = start();
        key(waitForWindow("License Agreement"), "Tab", "space");   // Decline
        assertTrue("Decline ends the program", program.waitFor(30, TimeUnit.SECONDS));
        assertFalse(prefs.exists() && read(prefs).contains("license=true"));

        program = start();
        key(waitForWindow("License Agreement"), "Return");          // Accept, the default button
        key(waitForWindow("Connect to MQ Light"), "Escape");
        exit(program);
        assertTrue(read(prefs).contains("preference.license=true"));

        program = start();
        key(waitForWindow("Connect to MQ Light"), "Escape");
        assertEquals("", xdotool("search", "--name", "License Agreement"));
        exit(program);
        assertFalse(read(log), read(log).contains("at com.melvomex."));
    }

    private Process start() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("sh", "target/rcp/run.sh");
        builder.environment().put("TOPIC_DASHBOARD_WORKSPACE", workspace.getAbsolutePath());
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        return builder.start();
    }

    /** File > Exit, the last item of the File menu. */
    private void exit(Process program) throws Exception {
        String window = waitForWindow("Topic Dashboard for MQ Light");
        xdotool("mousemove", "--window", window, "19", "12", "click", "1");
        Thread.sleep(500);
        xdotool("key", "Up", "Return");
        assertTrue("File > Exit ends the program", program.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
    }

    private String waitForWindow(String name) throws Exception {
        for (int i = 0; i < 120; i++) {
            String ids = xdotool("search", "--onlyvisible", "--name", name);
            if (!ids.isEmpty()) {
                Thread.sleep(500);
                return ids.split("\\s+")[0];
            }
            Thread.sleep(500);
        }
        throw new AssertionError("no window " + name + System.lineSeparator() + read(log));
    }

    private void key(String window, String... keys) throws Exception {
        xdotool("windowfocus", "--sync", window);
        for (String k : keys) {
            xdotool("key", k);
            Thread.sleep(200);
        }
    }

    private static String xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }
}
