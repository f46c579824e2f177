package com.telmerex.broker;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the broker settings (<code>cd_storage_conf.xml</code> on the class path): the tracking
 * database and the data and publications roots.
 */
public class Broker {
    private static Logger log = LoggerFactory.getLogger(Broker.class);

    /** Name of the broker settings file on the class path. */
    public static final String CONFIG_FILE_NAME = "cd_storage_conf.xml";

    private static Broker instance;

    private Configuration configuration;

    private Broker() {
        try {
            configuration = Configuration.load(CONFIG_FILE_NAME, null);
        } catch (ConfigurationException e) {
            log.error("Could not load the broker configuration", e);
        }
    }

    /** Returns the shared Broker, loading its settings on first use. */
    public static synchronized Broker getInstance() {
        if (instance == null) {
            instance = new Broker();
        }
        return instance;
    }

    /** Returns the broker settings, or null when they could not be loaded. */
    public Configuration getConfiguration() {
        return configuration;
    }
}
