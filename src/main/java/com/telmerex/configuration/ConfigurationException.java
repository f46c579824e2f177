package com.telmerex.configuration;

/**
 * Thrown when settings can't be read, don't pass their schema, or lack a required value.
 */
public class ConfigurationException extends Exception {

    /** @param message what is wrong */
    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * @param message what is wrong
     * @param cause the error behind it
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
