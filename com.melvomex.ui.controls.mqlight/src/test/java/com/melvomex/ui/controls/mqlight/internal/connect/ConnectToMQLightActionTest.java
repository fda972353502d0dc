package com.melvomex.ui.controls.mqlight.internal.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** What the Connect wizard's Finish runs, against the stand-in on 127.0.0.1:$MQL_PORT (default 5672). */
public class ConnectToMQLightActionTest {

    /**
     * Integer.parseInt throws when the class loads if MQL_PORT is set but is not a number.
     */
    private static final int PORT = Integer.parseInt(System.getenv().getOrDefault("MQL_PORT", "5672"));
    private static final String APP = "ConnectToMQLightActionTest";
    private static final GssTrace t = GssTrace.getDefault();

    @BeforeClass
    public static void dataModel() throws Exception {
        // the saved connections file goes to a working directory of its own
        File dir = Files.createTempDirectory("connect-test").toFile();
        System.setProperty("osgi.instance.area", dir.toURI().toString());
        GssMQLightDataModel.init(t, APP);
    }

    @AfterClass
    public static void closeDataModel() {
        GssMQLightDataModel.close(t, APP);
    }

    /** Runs the action as the wizard dialog does, on a thread of its own, and waits a bounded time. */
    static ConnectToMQLightAction finish(int port) throws Exception {
        final ConnectToMQLightAction action = new ConnectToMQLightAction(t,
            new MQLightConnectionDetails(t, "127.0.0.1", port, "", ""), "connect");
        Thread run = new Thread() {
            public void run() {
                try {
                    action.run(new NullProgressMonitor());
                } catch (Exception e) {
                    // A checked exception is wrapped so it ends the thread; it is not passed back
                    // to the test, which only checks that the thread finished and then reads the
                    // action's state.
                    throw new RuntimeException(e);
                }
            }
        };
        run.start();
        // join returns after 15000 ms even if the thread is still running; the assertion below
        // catches that case.
        run.join(15000);
        assertFalse("the connect action came back", run.isAlive());
        return action;
    }

    @Test
    public void finishConnectsToTheServer() throws Exception {
        ConnectToMQLightAction action = finish(PORT);
        assertEquals(null, action.getGssException());
        assertTrue(action.getGssMQLightClient().isStarted());
        assertEquals("127.0.0.1(" + PORT + ")", action.getGssMQLightClient().getDisplayName());
    }

    @Test
    public void finishWithNoServerGivesAnError() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS; closing the socket at once leaves a port
        // with nothing listening, so the connect is expected to fail.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ConnectToMQLightAction action = finish(port);
        assertNotNull(action.getGssException());
        // The message also serves as the assertion's failure text, and it must start with GSS6001E
        // or GSS6002E.
        assertTrue(action.getGssException().getMessage(), action.getGssException().getMessage().matches("GSS600[12]E.*"));
    }
}
