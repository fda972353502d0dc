/*
 * Exercises the connections list and its XML file, whose directory comes from the
 * osgi.instance.area property set before each test. The first test exports one persisted and one
 * non-persisted connection, then reads the file back into a new list. The second re-adds a
 * connection equal to one already listed. The third drives the data model's static init and close
 * calls, where saving waits for the last of several named callers to close.
 */
package com.melvomex.wmq.mqlight.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The saved connections file: GssMQLightConnections.xml in the working directory.
 */
public class GssMQLightConnectionsTest {

    private final GssTrace t = GssTrace.getDefault();
    private File file;

    @Before
    public void workingDirectory() throws Exception {
        File dir = Files.createTempDirectory("connections").toFile();
        // Set before any connections object is built, because the expected file path below lies in
        // this directory for both the export and the later read.
        System.setProperty("osgi.instance.area", dir.toURI().toString());
        file = new File(dir, "GssMQLightConnections.xml");
    }

    @Test
    public void exportWritesOnlyPersistedConnectionsWithoutPasswordAndImportReadsThemBack() throws Exception {
        GssMQLightConnections connections = new GssMQLightConnections(t);
        GssMQLightConnection kept = new GssMQLightConnection(t, "hostA", 5673, "user", "secret");
        kept.addDefaultConnectionApp("app1");
        kept.addDefaultConnectionApp("app2");
        GssMQLightConnection dropped = new GssMQLightConnection(t, "hostB", 5674, "", "");
        dropped.setPersist(false);
        connections.addConnection(t, kept);
        connections.addConnection(t, dropped);

        // Zero is the success result expected from exportData.
        assertEquals(0, connections.exportData(t));
        String xml = new String(Files.readAllBytes(file.toPath()));
        assertTrue(xml, xml.contains("hostA"));
        assertFalse(xml, xml.contains("hostB"));
        assertFalse(xml, xml.contains("secret"));

        // A new list reads the saved file when constructed, and the export above is the only thing
        // written there.
        GssMQLightConnections read = new GssMQLightConnections(t);
        assertEquals(1, read.getConnections().size());
        GssMQLightConnection again = read.getConnections().get(0);
        // Equal although the password differs (null against secret), so this equality does not
        // take the password into account.
        assertEquals(kept, again);
        assertEquals(5673, again.getServicePort());
        assertEquals("user", again.getUserid());
        assertNull(again.getPassword());
        // The two apps added to kept come back in the order added, joined by a comma.
        assertEquals("app1,app2", again.getDefaultConnectionAppsAsString());
        assertEquals(again, read.getDefaultConnectionApp("app2"));
    }

    @Test
    public void addingAnEqualConnectionKeepsItsNewPasswordAndApps() throws Exception {
        GssMQLightConnections connections = new GssMQLightConnections(t);
        connections.addConnection(t, new GssMQLightConnection(t, "hostD", 5676, "user", ""));
        GssMQLightConnection again = new GssMQLightConnection(t, "hostD", 5676, "user", "newpw");
        again.addDefaultConnectionApp("app3");

        // false means no second entry was added, yet the listed entry must take the new password
        // and apps from the equal connection.
        assertFalse(connections.addConnection(t, again));
        assertEquals(1, connections.getConnections().size());
        assertEquals("newpw", connections.getConnections().get(0).getPassword());
        assertEquals("app3", connections.getConnections().get(0).getDefaultConnectionAppsAsString());
    }

    @Test
    public void dataModelSavesConnectionsWhenTheLastApplicationCloses() throws Exception {
        // Two names hold the model open, and closing only one of them must not save.
        GssMQLightDataModel.init(t, "first");
        GssMQLightDataModel.init(t, "second");
        GssMQLightDataModel.gssMQLightClientConnections.addConnection(t, new GssMQLightConnection(t, "hostC", 5675, "", ""));

        GssMQLightDataModel.close(t, "first");
        // length() is 0 both for a missing file and an empty one, so either passes here.
        assertEquals(0, file.length());

        GssMQLightDataModel.close(t, "second");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("hostC"));

        // init after the last close reloads from the saved file, and the display name joins host
        // and port as host(port).
        GssMQLightDataModel.init(t, "third");
        assertEquals(1, GssMQLightDataModel.getAllMQLightClients().size());
        assertEquals("hostC(5675)", GssMQLightDataModel.getAllMQLightClients().get(0).getDisplayName());
        GssMQLightDataModel.close(t, "third");
    }
}
