package com.telmerex.tracking;

import com.telmerex.web.Presentation;

/**
 * Tracker interface. Contains the methods that are invoked to track data for a presentation.
 */
public interface Tracker
{
    /**
     * Tracks a number of Components and/or Pages.
     *
     * @param trackData the TrackData to track
     */
    public void invokeTracking(TrackData trackData);

    /**
     * Initializes the Tracker for a requested presentation. The Tracker can use this to fetch a DAO, Sql Session or anything else required to start working.
     *
     * @param presentation The presentation we are working on
     */
    public void init(Presentation presentation);
}
