package com.telmerex.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RMI socket factory that makes the server sockets of objects exported on an anonymous port
 * listen on one configured port, so that a firewall needs only that port open.
 */
public class TelmerexRMISocketFactory extends RMISocketFactory {
    private static Logger log = LoggerFactory.getLogger(TelmerexRMISocketFactory.class);

    private static int listenerPort = 0;
    private static boolean installed = false;

    /**
     * Makes the RMI server sockets of exported objects bind the given port. May be called more
     * than once; the last port counts for objects exported afterwards.
     *
     * @param port the port to listen on
     */
    public static synchronized void setRMIChannelListener(int port) {
        listenerPort = port;
        if (!installed) {
            try {
                RMISocketFactory.setSocketFactory(new TelmerexRMISocketFactory());
                installed = true;
            } catch (IOException e) {
                log.error("Could not install the RMI socket factory", e);
                return;
            }
        }
        log.info("RMI channel listener port set to {}", port);
    }

    /**
     * Parses the port and calls {@link #setRMIChannelListener(int)}.
     *
     * @param port the port as text
     */
    public static void setRMIChannelListener(String port) {
        try {
            setRMIChannelListener(Integer.parseInt(port.trim()));
        } catch (NumberFormatException e) {
            log.error("Invalid RMI listener port: {}", port);
        }
    }

    /** Opens a client socket to the host and port. */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return new Socket(host, port);
    }

    /** Opens a server socket, on the listener port when RMI asks for any port. */
    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        int listen = (port == 0) ? listenerPort : port;
        log.debug("Creating RMI server socket on port {}", listen);
        return new ServerSocket(listen);
    }
}
