/*
 * Declares deprecated storage operations for a user's customer characteristics, each of which may
 * throw StorageException.
 */
package com.telmerex.personalization;

import com.telmerex.broker.StorageException;

@Deprecated
public interface CustomerCharacteristicHome {

    public CustomerCharacteristic findByNameAndUser(String name, com.telmerex.user.User user) throws StorageException;

    /**
     * The raw Collection here and the raw Enumeration below need a cast on each element by the
     * caller.
     */
    public java.util.Collection findAll(com.telmerex.user.User user) throws StorageException;

    public void update(CustomerCharacteristic value) throws StorageException;

    public void create(CustomerCharacteristic value) throws StorageException;

    public void remove(CustomerCharacteristic value) throws StorageException;

    public java.util.Enumeration findAllByUser(com.telmerex.user.User user) throws StorageException;

}
