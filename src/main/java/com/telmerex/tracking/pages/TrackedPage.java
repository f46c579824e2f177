package com.telmerex.tracking.pages;

/**
 * The visits to one page in one timeframe, by one user or (user id 0) by all users.
 */
public interface TrackedPage {

    /** Returns the timeframe id. */
    public int getTimeframeId();

    /** Returns the user id, 0 for all users. */
    public int getUserId();

    /** Returns the page id. */
    public int getPageId();

    /** Returns the number of visits. */
    public int getVisits();
}
