/*
 * Mutable holder of the ids for one tracking call. The caller fills it through setters and a
 * Tracker reads it in invokeTracking; ComponentLinkTracker, for example, reads the timeframe,
 * user, requested component and source page ids. Any int field not set stays 0, and componentIds
 * stays null.
 */
package com.telmerex.tracking;

/**
 * Holds the data that is passed to a Tracker.
 */
public class TrackData
{
    private int pageId;
    /**
     * The setter keeps the very array it is given, so later changes the caller makes to that array
     * show here too.
     */
    private int[] componentIds;
    private int sourcePageId;
    /**
     * ComponentLinkTracker skips tracking when this is 0 or less, so leaving it unset means no
     * click is stored.
     */
    private int requestedComponentId;
    private int presentationId;
    private int timeframeId;
    private int userId;


    public int getPageId()
    {
        return pageId;
    }

    public void setPageId(int pageId)
    {
        this.pageId = pageId;
    }

    public int[] getComponentIds()
    {
        return componentIds;
    }

    public void setComponentIds(int[] componentIds)
    {
        this.componentIds = componentIds;
    }

    public int getSourcePageId()
    {
        return sourcePageId;
    }

    public void setSourcePageId(int sourcePageId)
    {
        this.sourcePageId = sourcePageId;
    }

    public int getRequestedComponentId()
    {
        return requestedComponentId;
    }

    public void setRequestedComponentId(int requestedComponentId)
    {
        this.requestedComponentId = requestedComponentId;
    }

    public int getPresentationId()
    {
        return presentationId;
    }

    public void setPresentationId(int presentationId)
    {
        this.presentationId = presentationId;
    }

    public int getTimeframeId()
    {
        return timeframeId;
    }

    public void setTimeframeId(int timeframeId)
    {
        this.timeframeId = timeframeId;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    @Override
    public String toString()
    {
        // Only the presentation, user and timeframe ids go into the text; for example, ids 5, 7
        // and 3 give TrackData[PresentationId: 5 UserId: 7 TimeframeId: 3].
        StringBuffer sb = new StringBuffer();
        sb.append("TrackData[PresentationId: " + this.presentationId);
        sb.append(" UserId: " + this.userId);
        sb.append(" TimeframeId: " + this.timeframeId + "]");

        return sb.toString();
    }
}
