package com.telmerex;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.web.Presentation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the administration classes: loads the settings file that {@link #getConfigFileName()}
 * names from the class path, validated against {@link #getConfigSchemaName()}.
 */
public abstract class Controller {
    private static Logger log = LoggerFactory.getLogger(Controller.class);

    /** The settings, as loaded by the constructor. */
    protected Configuration configuration;

    /**
     * Loads and validates the settings.
     *
     * @throws ConfigurationException when they are missing or fail their schema
     */
    protected Controller() throws ConfigurationException {
        configuration = Configuration.load(getConfigFileName(), getConfigSchemaName());
        log.debug("{} loaded {}", getClass().getName(), getConfigFileName());
    }

    /** Returns the class-path name of the settings file. */
    protected abstract String getConfigFileName();

    /** Returns the class-path name of the schema the settings must pass. */
    protected abstract String getConfigSchemaName();

    /** Drops the shared instance, so the next use loads the settings again. */
    public abstract void flushInstance();

    /**
     * Builds the presentations from the settings.
     *
     * @throws ConfigurationException when the settings are incomplete
     */
    protected abstract void setPresentations() throws ConfigurationException;

    /**
     * Takes new settings and builds the presentations from them.
     *
     * @param configuration the settings
     * @throws ConfigurationException when the settings are incomplete
     */
    public abstract void configure(Configuration configuration) throws ConfigurationException;

    /** Returns the readable product name. */
    public abstract String getProductName();

    /**
     * Returns the presentation with the given id, or null.
     *
     * @param presentationId the id
     */
    public abstract Presentation getPresentation(int presentationId);
}
