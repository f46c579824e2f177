package com.telmerex.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A thread that runs a Runnable and logs whatever it throws instead of losing it.
 */
public class LoggingThread extends Thread {
    private static Logger log = LoggerFactory.getLogger(LoggingThread.class);

    private Runnable runnable;

    /**
     * @param runnable what the thread runs
     */
    public LoggingThread(Runnable runnable) {
        this.runnable = runnable;
    }

    /** Runs the Runnable, logging what it throws. */
    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            log.error("LoggingThread: " + runnable + " ended with an error", t);
        }
    }
}
