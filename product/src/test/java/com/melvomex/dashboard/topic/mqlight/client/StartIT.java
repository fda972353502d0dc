/*
 * Each test starts the program as a child process through start, which points it at a temporary
 * workspace and appends its output to a log beside that workspace. Windows are found by title with
 * waitForWindow and keys are sent with key. Menus are opened by a mouse click at fixed window
 * coordinates. Screen text is read by capturing a window to an image and running tesseract over
 * it. JUnit makes a new instance for each test, so every test has its own workspace, and within a
 * test the licence answer stored in prefs carries over from one start to the next.
 */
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
 * The built program (target/rcp/run.sh) run as a user runs it, on a fresh workspace, driven with xdotool; the text
 * on the screen is read with tesseract. The licence agreement comes first; Decline ends the program; Accept goes on
 * to the window and the Connect wizard and is remembered, so the next start does not ask again.
 */
public class StartIT {

    /**
     * createTempDirectory throws a checked exception from this initialiser, which is why the
     * constructor declares throws Exception.
     */
    private final File workspace = Files.createTempDirectory("workspace").toFile();
    private final File prefs = new File(workspace,
            ".metadata/.plugins/org.eclipse.core.runtime/.settings/com.melvomex.dashboard.topic.mqlight.client.prefs");
    /**
     * A sibling of the workspace named after it, so the log is kept out of the program's
     * workspace.
     */
    private final File log = new File(workspace.getParentFile(), workspace.getName() + ".log");

    public StartIT() throws Exception {
    }

    @Test
    public void licenceIsAskedUntilAcceptedThenTheWindowAndConnectWizardOpen() throws Exception {
        Process program = start();
        // Tab moves focus from the default Accept button to Decline, and space presses it.
        key(waitForWindow("License Agreement"), "Tab", "space");   // Decline
        assertTrue("Decline ends the program", program.waitFor(30, TimeUnit.SECONDS));
        // Passes when no preference file was written or it lacks the acceptance.
        assertFalse(prefs.exists() && read(prefs).contains("license=true"));

        program = start();
        key(waitForWindow("License Agreement"), "Return");          // Accept, the default button
        key(waitForWindow("Connect to MQ Light"), "Escape");
        exit(program);
        assertTrue(read(prefs).contains("preference.license=true"));

        program = start();
        key(waitForWindow("Connect to MQ Light"), "Escape");
        // xdotool prints nothing when search finds no window, and the output is trimmed, so an
        // empty string means the licence window did not open.
        assertEquals("", xdotool("search", "--name", "License Agreement"));
        exit(program);
        // The log collects all three runs, so no stack frame from the program's own packages may
        // appear in any of them.
        assertFalse(read(log), read(log).contains("at com.melvomex."));
    }

    @Test
    public void aboutShowsTheProgramsName() throws Exception {
        Process program = startAccepted();
        // Left moves to the Help menu, and one Up then Return picks the item that opens the About
        // window awaited next.
        helpMenu("Up");
        key(waitForWindow("About Topic Dashboard for MQ Light"), "Escape");
        exit(program);
    }

    @Test
    public void theHelpButtonOfADialogShowsThatDialogsContext() throws Exception {
        Process program = start();
        String window = waitForWindow("License Agreement");
        // The height is read first because the click is placed relative to the window's bottom
        // edge, near its lower-left corner.
        int[] size = size(window);
        xdotool("mousemove", "--window", window, "28", String.valueOf(size[1] - 35), "click", "1");
        Thread.sleep(3000);
        // The crop starts at the width measured before the click, so only what lies past that old
        // right edge is read.
        String tray = ocr(window, size[0]);
        assertTrue(tray, tray.contains("closes it"));
        // Ended with destroy, so no exit value is checked here.
        program.destroy();
    }

    @Test
    public void theSelectedTopicReachesBothViewsAndStaysInTheTopicHistory() throws Exception {
        Process program = start();
        key(waitForWindow("License Agreement"), "Return");
        key(waitForWindow("Connect to MQ Light"), "Return");      // Finish: localhost:5672, the stand-in
        String dialog = waitForWindow("Set Topic");
        // Focus with --sync before typing, so the text goes to the dialog and not to the window
        // behind it.
        xdotool("windowfocus", "--sync", dialog);
        xdotool("type", "sports/news");
        key(dialog, "Tab", "Return");                               // OK
        String views = ocr(waitForWindow("Topic Dashboard for MQ Light - localhost"), 0);
        // Different first and last positions mean the topic appears at least twice in the window's
        // text, once for each view.
        assertTrue(views, views.indexOf("sports/news") != views.lastIndexOf("sports/news"));

        fileMenu("Down");                                            // File > Select Topic
        dialog = waitForWindow("Set Topic");
        key(dialog, "End");                                         // unselected, the text can be read
        assertTrue(ocr(dialog, 0).contains("sports/news"));
        key(dialog, "Escape");
        exit(program);
    }

    @Test
    public void contactUsHandsTheAddressToTheBrowserOrSaysThereIsNone() throws Exception {
        File opened = new File(workspace, "opened");
        File browser = new File(workspace, "browser.sh");
        // A script acting as the browser: it writes its first argument, the address handed on, to
        // the opened file.
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > " + opened + "\n");
        browser.setExecutable(true);
        File applications = new File(workspace, "data/applications");
        applications.mkdirs();
        // The desktop entry and the default-application list make the script the handler for web
        // pages and http links in the XDG directories given to the program.
        Files.writeString(new File(applications, "test-browser.desktop").toPath(), "[Desktop Entry]\nType=Application\n"
                + "Name=Test browser\nExec=" + browser + " %u\nMimeType=text/html;x-scheme-handler/http;\n");
        Files.writeString(new File(workspace, "mimeapps.list").toPath(), "[Default Applications]\n"
                + "text/html=test-browser.desktop\nx-scheme-handler/http=test-browser.desktop\n");

        // XDG_DATA_HOME and XDG_CONFIG_HOME make the desktop look up applications and defaults
        // inside the workspace.
        Process program = startAccepted("XDG_DATA_HOME", workspace + "/data", "XDG_CONFIG_HOME", workspace.getPath());
        helpMenu("Up", "Up");
        // Polls up to 10 seconds for the script to have run.
        for (int i = 0; i < 20 && !opened.exists(); i++) {
            Thread.sleep(500);
        }
        assertEquals("http://www.acmewidgets.example/contactus.html", read(opened).trim());
        exit(program);

        // no browser: this machine's own settings, without the user's; the licence is accepted by now
        program = start("XDG_DATA_HOME", workspace + "/none", "XDG_CONFIG_HOME", workspace + "/none");
        // The licence was accepted by the earlier run on this workspace, so the Connect wizard
        // comes first.
        key(waitForWindow("Connect to MQ Light"), "Escape");
        helpMenu("Up", "Up");
        String error = waitForWindow("Acme Widgets Utils");
        // The error window is found by its title, and its text must carry the message code.
        assertTrue(ocr(error, 0).contains("GSS1014E"));
        key(error, "Return");
        exit(program);
    }

    /** Starts the program, accepts the licence and closes the Connect wizard. */
    private Process startAccepted(String... environment) throws Exception {
        Process program = start(environment);
        key(waitForWindow("License Agreement"), "Return");
        key(waitForWindow("Connect to MQ Light"), "Escape");
        return program;
    }

    private Process start(String... environment) throws Exception {
        // Skips rather than fails when there is no X display.
        Assume.assumeTrue("no DISPLAY - run under xvfb-run", System.getenv("DISPLAY") != null);
        ProcessBuilder builder = new ProcessBuilder("sh", "target/rcp/run.sh");
        // run.sh is given the workspace through this variable, so every start in one test uses the
        // same directory.
        builder.environment().put("TOPIC_DASHBOARD_WORKSPACE", workspace.getAbsolutePath());
        // environment holds name and value pairs; an odd count makes the last name's lookup of its
        // value go out of bounds.
        for (int i = 0; i < environment.length; i += 2) {
            builder.environment().put(environment[i], environment[i + 1]);
        }
        // Output and errors of every start are appended to one log, so the failure text from
        // waitForWindow shows all runs so far.
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        return builder.start();
    }

    /** File > Exit, the last item of the File menu. */
    private void exit(Process program) throws Exception {
        fileMenu("Up");
        assertTrue("File > Exit ends the program", program.waitFor(30, TimeUnit.SECONDS));
        // Exit value 0 separates a normal File > Exit from a crash.
        assertEquals(0, program.exitValue());
    }

    /** Opens the File menu and picks the item that the keys lead to. */
    private void fileMenu(String... keys) throws Exception {
        String window = waitForWindow("Topic Dashboard for MQ Light");
        // A click at fixed coordinates in the main window opens the File menu; the sleep lets it
        // open before keys are sent.
        xdotool("mousemove", "--window", window, "19", "12", "click", "1");
        Thread.sleep(500);
        for (String k : keys) {
            xdotool("key", k);
        }
        // Return picks the highlighted item; exit sends only Up first, which reaches Exit, the
        // last item.
        xdotool("key", "Return");
    }

    /** The Help menu is the one left of the File menu. */
    private void helpMenu(String... keys) throws Exception {
        String[] all = new String[keys.length + 1];
        all[0] = "Left";
        // Left goes first, so helpMenu("Up") sends Left, Up, then Return.
        System.arraycopy(keys, 0, all, 1, keys.length);
        fileMenu(all);
    }

    private static int[] size(String window) throws Exception {
        // getwindowgeometry prints a Geometry: WxH line; everything up to that label is dropped
        // and the rest is split on x into width and height.
        String[] geometry = xdotool("getwindowgeometry", window).replaceAll("(?s).*Geometry: ", "").split("x");
        return new int[] { Integer.parseInt(geometry[0].trim()), Integer.parseInt(geometry[1].trim()) };
    }

    /** The text of a window from its left edge at x, read with tesseract, on one line. */
    private String ocr(String window, int x) throws Exception {
        File png = new File(workspace, "window.png");
        // Captures the window and crops it from x to the right edge; +repage resets the image
        // offsets after the crop.
        new ProcessBuilder("import", "-window", window, "-crop", "+" + x + "+0", "+repage", png.getPath()).start().waitFor();
        // With - as output, tesseract writes the text to standard output; its error output is
        // discarded so only text is read.
        Process p = new ProcessBuilder("tesseract", png.getPath(), "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // Runs of whitespace become single spaces, so phrases broken across lines still match
        // contains.
        return text.replaceAll("\\s+", " ");
    }

    private String waitForWindow(String name) throws Exception {
        // Up to 120 tries at 500 ms, about a minute.
        for (int i = 0; i < 120; i++) {
            String ids = xdotool("search", "--onlyvisible", "--name", name);
            if (!ids.isEmpty()) {
                // A further half second after the window appears, before keys are sent to it.
                Thread.sleep(500);
                // Several windows can match the name; the first id is used.
                return ids.split("\\s+")[0];
            }
            Thread.sleep(500);
        }
        // The log is added to the failure message to show what the program printed.
        throw new AssertionError("no window " + name + System.lineSeparator() + read(log));
    }

    private void key(String window, String... keys) throws Exception {
        // --sync waits until the window has focus before any key is sent.
        xdotool("windowfocus", "--sync", window);
        for (String k : keys) {
            xdotool("key", k);
            // 200 ms between keys gives each one time to take effect.
            Thread.sleep(200);
        }
    }

    private static String xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Error output is merged, so an xdotool error message comes back as ordinary output.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private static String read(File f) throws Exception {
        // Decoded with the platform's default charset.
        return new String(Files.readAllBytes(f.toPath()));
    }
}
