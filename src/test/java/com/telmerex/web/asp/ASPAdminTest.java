/*
 * Starts the ASPAdmin service in two ways. In this JVM it goes through main with an RMI listener
 * port. In a child JVM the class path lists a bad cd_wai_conf.xml first, so the schema check
 * refuses it and the process exits.
 */
package com.telmerex.web.asp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class ASPAdminTest {

    /** Does nothing; exported to see which port RMI listens on. */
    public interface Probe extends Remote {
    }

    /** The service starts with the settings, builds the presentations and honours -rmiListenerPort. */
    @Test
    public void startsWithSettingsAndListenerPort() throws Exception {
        int port;
        // Binding port 0 borrows a free port from the system, and closing the socket leaves it
        // open for the service to use.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ASPAdmin.main(new String[] {"-rmiListenerPort=" + port});
        ASPAdmin admin = (ASPAdmin) ASPAdmin.getInstance();
        try {
            assertEquals(1, admin.getPresentation(1).getPresentationId());
            assertEquals("WAI_TEST", admin.getPresentation(1).getCookieName());
            Probe probe = new Probe() {
            };
            // Exporting on port 0 lets RMI choose its port. With -rmiListenerPort set, the connect
            // below to that port is expected to succeed.
            UnicastRemoteObject.exportObject(probe, 0);
            try (Socket socket = new Socket("localhost", port)) {
                assertTrue(socket.isConnected());
            } finally {
                // Passing true unexports the probe even if calls are still pending.
                UnicastRemoteObject.unexportObject(probe, true);
            }
        } finally {
            // The finally stops the service even when an assertion fails, so it does not outlive
            // the test.
            admin.stop();
        }
    }

    /** Settings that fail the schema are refused, and the service does not start. */
    @Test
    public void settingsFailingTheSchemaStopTheStart() throws Exception {
        Path dir = Files.createTempDirectory("badconf");
        // The Presentation has an empty Host and no Id, which the schema refuses, and the output
        // is expected to mention Id.
        Files.writeString(dir.resolve("cd_wai_conf.xml"),
                "<Configuration><Presentations><Presentation><Host/></Presentation></Presentations></Configuration>");
        // The temp directory comes before the normal class path, so its cd_wai_conf.xml is
        // searched first.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                dir + File.pathSeparator + System.getProperty("java.class.path"), ASPAdmin.class.getName())
                .redirectErrorStream(true).start();
        // waitFor returns false on timeout, which fails the test instead of letting it hang.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertNotEquals(0, process.exitValue());
        // The child's output is passed as the assertion message, so a failure shows what it
        // printed.
        assertTrue(output.contains("unable to load the WAI Module"), output);
        assertTrue(output.contains("Id"), output);
    }
}
