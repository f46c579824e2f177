package com.telmerex.jni.personalization;

import com.telmerex.util.ErrorList;

/**
 * The customer characteristic calls open to the ASP bridge; see CustomerCharacteristics.
 */
public interface ICustomerCharacteristics {

    /** Returns the errors met. */
    public ErrorList getErrorList();

    /** Returns the stored value of the characteristic, "" when it has none. */
    public String getValue(String key);

    /** Queues a value for the characteristic. */
    public void setValue(String key, String val);

    /** Writes the queued values. */
    public void executeUpdate();
}
