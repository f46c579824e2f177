/*
 * Keeps one lazily built ASPAdmin per JVM and, when launched through main, runs it as an idle
 * loop. main reads an optional RMI listener port, gets the shared instance and starts it through
 * LoggingThread. run then sleeps in two-second steps until stop clears the running flag or the
 * thread is interrupted. flushInstance drops the static reference so the next getInstance call
 * builds a new object.
 */
package com.telmerex.web.asp;

import com.telmerex.configuration.ConfigurationException;
import com.telmerex.util.LoggingThread;
import com.telmerex.util.TelmerexRMISocketFactory;
import com.telmerex.web.Admin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASPAdmin extends Admin implements Runnable {
	
	/** Logger instance. */
	private static Logger log = LoggerFactory.getLogger(ASPAdmin.class) ;
	
	private static final String RMI_LISTENER_PORT = "-rmiListenerPort=";
	/**
	 * Volatile so that a stop call from another thread is seen by the loop in run within one sleep
	 * period.
	 */
	private volatile boolean running = false;
	
	protected static Admin instance = null;
	
	private ASPAdmin() throws ConfigurationException {
		if (log != null) {
			log.debug("ASPAdmin constructed");
		}
	}
	
	public static synchronized Admin getInstance() {
		// If construction throws ConfigurationException the error is logged and null is returned,
		// so the next call tries again.
		if (instance == null) {
			try {
				instance = new ASPAdmin();
			} catch (ConfigurationException e) {
				log.error("Could not configure ASP WAI!", e);
			}
		}
		return instance;
	}	
	
	@Override
	public void flushInstance() {
		log.warn("FlushInstance called, instance will need to be restarted!");
		flushClassInstance();
	}
	
	/**
	 * Flushes the static instance.
	 */
	private static synchronized void flushClassInstance() {
		instance = null;
	}

	public void run(){
		running = true;
		if (log != null) {
			log.debug("ASPAdmin constructed");
		}
		try{
			while(running){
				Thread.sleep(2000);
			}
		} catch (InterruptedException ie){
			log.warn("Admin interrupted");
		}
	}
	
	public void stop(){
		running = false;
		log.info("Stopping Admin");
	}
	
	public static final void main(String[] args){
		for (int i = 0; i < args.length; i++){
			String argument = args[i];
			// Passes the text after the prefix, e.g. -rmiListenerPort=1099 passes 1099, before the
			// instance is created.
			if (argument.startsWith(RMI_LISTENER_PORT)){
				String rmiPortStr = argument.substring(RMI_LISTENER_PORT.length());
				TelmerexRMISocketFactory.setRMIChannelListener(rmiPortStr);
			}
		}
		
		ASPAdmin aspAdmin = (ASPAdmin) ASPAdmin.getInstance();
		new LoggingThread(aspAdmin).start();
	}

}
