package com.telmerex.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the errors that an object met, for callers (such as ASP pages) that can't catch
 * exceptions. Each error is also logged.
 */
public class ErrorList {
    private static Logger log = LoggerFactory.getLogger(ErrorList.class);

    private List<String> errors = new ArrayList<String>();
    private String lastError;

    /** Records an error message. */
    public void setError(String message) {
        setError(message, null);
    }

    /** Records an exception, by its message. */
    public void setError(Throwable t) {
        setError(String.valueOf(t), t);
    }

    /** Records an error message and the exception behind it. */
    public void setError(String message, Throwable t) {
        log.error(t == null ? message : message + ": " + t);
        log.debug("Error behind it", t);
        errors.add(message);
        lastError = message;
    }

    /** Clears the last error; the errors set before stay in the list. */
    public void resetLastError() {
        lastError = null;
    }

    /** Returns the last error since the last reset, or null when there is none. */
    public String getLastError() {
        return lastError;
    }

    /** Returns every error recorded, oldest first. */
    public List<String> getErrors() {
        return errors;
    }
}
