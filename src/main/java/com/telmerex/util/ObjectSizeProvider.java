package com.telmerex.util;

/**
 * Implemented by objects that tell their own size, for caches that weigh what they hold.
 */
public interface ObjectSizeProvider {

    /** Returns the size of the object in bytes. */
    public int getObjectSize();
}
