package com.telmerex.jni.personalization;

import com.telmerex.util.ErrorList;

/**
 * The tracking key calls open to the ASP bridge; see TrackingKeys.
 */
public interface ITrackingKeys {

    /** Queues one increment of the key. */
    public void incrementKey(String key);

    /** Queues one decrement of the key. */
    public void decrementKey(String key);

    /** Queues an explicit value for the key. */
    public void setKey(String key, int value);

    /** Queues one decrement of every key of the user. */
    public void decrementAllKeys();

    /** Returns the stored value of the key in increments, -1 when it has none. */
    public int getKey(String key);

    /** Binds the key to a component by id, to be incremented when a page with it is tracked. */
    public void incrementKey(String key, int componentId);

    /** Binds the key to a component by URI, to be incremented when a page with it is tracked. */
    public void incrementKey(String key, String componentURI);

    /** Writes the queued changes. */
    public void executeUpdate();

    /** Returns the errors met. */
    public ErrorList getErrorList();
}
