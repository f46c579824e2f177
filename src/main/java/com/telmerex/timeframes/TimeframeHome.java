package com.telmerex.timeframes;

import com.telmerex.broker.StorageException;

/**
 * Interface for interacting with the database with respect to timeframes.
 *
 */
@Deprecated
public interface TimeframeHome
{

    /**
     * Returns a new TimeFrame instance
     *
     * @param id The timeframe ID to load from the persistence
     * @return a TimeFrame instance containing data
     */
    public Timeframe findById(int id) throws StorageException;

    /**
     * Returns the last created timeframe for presentationId presentationId
     *
     * @param presentationId The presentationId for the timeframe
     * @return a TimeFrame instance containing data
     */
    public Timeframe findLastByPresentationId(int presentationId) throws StorageException;

    /**
     * Make a new TimeFrame for presentation with ID presentationId and store it in Telmerex
     *
     * @param t timeframe to persist in the persistence store
     * @return a TimeFrame Object instantiated and persisted in the database
     * @see Timeframe
     */
    public Timeframe create(Timeframe t) throws StorageException;

    /**
     * Updates a TimeFrame in Telmerex
     *
     * @param t Timeframe to update.
     * @return the TimeFrame updated in the database
     */
    public Timeframe update(Timeframe t) ;

    /**
     * Closes a TimeFrame. This is done by adding an endtime to the timeframe.
     *
     * @param t timeframe to close
     * @see Timeframe
     * @return the closed TimeFrame
     */
    public Timeframe close(Timeframe t) throws StorageException;





}
