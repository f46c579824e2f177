package com.telmerex.tracking.components;

import com.telmerex.broker.StorageException;

import java.util.Vector;

/**
 * The TrackedComponent equivalent of an Entity Bean Home interface, contains the CRUD methods.
 *
 */
@Deprecated
public interface TrackedComponentHome {

    /**
     * Loads the parameter instance with data stored in the database.
     * @param component the component to load
     * @throws StorageException
     */
    public void load(TrackedComponent component) throws StorageException;

    /**
     * Stores the parameter instance in the database.
     * @param component the component to store
     * @throws StorageException
     */
    public void store(TrackedComponent component) throws StorageException;

    /**
     * Updates the parameter instance in the database.
     * @param component the component to update
     * @param visitValue the visit value
     * @throws StorageException
     */
    public void update(TrackedComponent component, float visitValue) throws StorageException;

    /**
     * Finds one or more TrackedComponent instances, given a specific timeframe Id.
     * @param timeframeId (int) The Id of the timeframe
     * @param startIndex (int) The starting index to begin at
     * @param nrOfResults (int) The number of results to return
     * @return Vector A Vector instance containing all matching TrackedComponent instances
     * @throws StorageException
     */
    public Vector findByTimeframeId(int timeframeId, int startIndex, int nrOfResults) throws StorageException;

    /**
     * Finds one or More TrackedComponent instances, given a specific timeframe Id AND userId.
     * @param userId (int) The Id of the user
     * @param timeframeId (int) The Id of the timeframe
     * @param startIndex (int) The starting index to begin at
     * @param nrOfResults (int) The number of results to return
     * @return Vector A Vector containing all matching TrackedComponent instances
     * @throws StorageException
     */
    public Vector findByUserAndTimeframeId(int userId, int timeframeId, int startIndex, int nrOfResults) throws StorageException;

    /**
     * Finds exactly one TrackedComponent instance, given a specific timeframe Id AND userId AND componentId
     * Returns null if no entity was found.
     * @param componentId (int) The Id of the component
     * @param userId (int) The Id of the user
     * @param timeframeId (int) The Id of the timeframe
     * @return TrackedComponent A single TrackedComponent instance (or null if no instance was found)
     * @throws StorageException
     */
    public TrackedComponent findByComponentUserAndTimeframeId(int componentId, int userId, int timeframeId) throws StorageException;

}
