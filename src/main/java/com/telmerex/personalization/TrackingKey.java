package com.telmerex.personalization;

/**
 * A named counter of a user, raised by visits to the components bound to it.
 */
@Deprecated
public interface TrackingKey {

    /** Returns the key name. */
    public String getName();

    /** Returns the stored value. */
    public int getValue();
}
