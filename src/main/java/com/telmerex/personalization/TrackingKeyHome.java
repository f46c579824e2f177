/*
 * Declares deprecated storage operations on a user's tracking keys: lookup, listing, create,
 * update and remove, plus bulk decrement and cleanup.
 */
package com.telmerex.personalization;

import com.telmerex.broker.StorageException;
import com.telmerex.user.User;

@Deprecated
public interface TrackingKeyHome {

    public TrackingKey findByNameAndUser(String name, User user) throws StorageException;

    public java.util.Collection findAll(User user) throws StorageException;

    /**
     * With no modifier written, this interface method is still implicitly public and abstract,
     * like the others.
     */
    void decrementTrackingKeys(int amount, User user) throws StorageException;

    public void update(TrackingKey key) throws StorageException;

    public void create(TrackingKey key) throws StorageException;

    public void remove(TrackingKey key) throws StorageException;

    void removeZeroAndLowerValues(User user) throws StorageException;

    /**
     * The raw Enumeration here, like the raw Collection from findAll, needs callers to cast each
     * element.
     */
    public java.util.Enumeration findAllByUser(User user) throws StorageException;

}
