package com.telmerex.storage;

/**
 * A row of the page visits table: the visits of one user to one page in one timeframe.
 */
public class PageVisit {
    private int pageId;
    private int userId;
    private int timeFrameId;
    private int visits;

    /** Returns the pageId. */
    public int getPageId() {
        return pageId;
    }

    /** Sets the pageId. */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /** Returns the userId. */
    public int getUserId() {
        return userId;
    }

    /** Sets the userId. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Returns the timeFrameId. */
    public int getTimeFrameId() {
        return timeFrameId;
    }

    /** Sets the timeFrameId. */
    public void setTimeFrameId(int timeFrameId) {
        this.timeFrameId = timeFrameId;
    }

    /** Returns the visits. */
    public int getVisits() {
        return visits;
    }

    /** Sets the visits. */
    public void setVisits(int visits) {
        this.visits = visits;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "PageVisit[" + "pageId=" + pageId + ", " + "userId=" + userId + ", " + "timeFrameId=" + timeFrameId + ", " + "visits=" + visits + "]";
    }
}
