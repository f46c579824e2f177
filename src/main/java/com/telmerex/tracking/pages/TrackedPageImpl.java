package com.telmerex.tracking.pages;

/**
 * A simple data holder for a tracked page.
 */
public class TrackedPageImpl implements TrackedPage {
    private int timeframeId;
    private int userId;
    private int pageId;
    private int visits;

    /**
     * @param timeframeId the timeframe
     * @param userId the user, 0 for all users
     * @param pageId the page
     * @param visits the number of visits
     */
    public TrackedPageImpl(int timeframeId, int userId, int pageId, int visits) {
        this.timeframeId = timeframeId;
        this.userId = userId;
        this.pageId = pageId;
        this.visits = visits;
    }

    public int getTimeframeId() {
        return timeframeId;
    }

    public int getUserId() {
        return userId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getVisits() {
        return visits;
    }
}
