package com.telmerex.broker;

/**
 * Thrown when the tracking database can't be reached or a statement fails.
 */
public class StorageException extends Exception {

    /** @param message what failed */
    public StorageException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause the error behind it
     */
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
