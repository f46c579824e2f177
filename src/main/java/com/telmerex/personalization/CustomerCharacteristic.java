package com.telmerex.personalization;

/**
 * A named value stored for a user.
 */
@Deprecated
public interface CustomerCharacteristic {

    /** Returns the characteristic name. */
    public String getName();

    /** Returns the stored value. */
    public String getValue();
}
