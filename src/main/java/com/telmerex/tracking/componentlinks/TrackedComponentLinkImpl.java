/*
 * Plain bean for one tracked component link: the timeframe, user, component and referring page ids
 * plus a visit value. ComponentLinkTrackResults builds one for each ComponentLinkClick through the
 * five-argument constructor. As an ObjectSizeProvider it reports a fixed size.
 */
package com.telmerex.tracking.componentlinks;

import com.telmerex.util.ObjectSizeProvider;

/**
 * Implements a TrackedComponentLink bean.
 */
public class TrackedComponentLinkImpl implements TrackedComponentLink, ObjectSizeProvider {

    private int timeframeId;
    private int userId;
    private int componentId;
    private int referringPageId;
    private int visitValue;


    /**
     * Leaves all five ints at 0 for the setters to fill.
     */
    public TrackedComponentLinkImpl()
    {
        super();
    }

    /**
     * referringPageId is assigned before componentId, but each goes to its own field, so only the
     * order of the parameters matters to callers.
     */
    public TrackedComponentLinkImpl(int timeframeId, int userId, int componentId, int referringPageId, int visitValue)
    {
        super();
        this.timeframeId = timeframeId;
        this.userId = userId;
        this.referringPageId = referringPageId;
        this.componentId = componentId;
        this.visitValue = visitValue;
    }

    public int getObjectSize()
    {
        // 4*7 gives a fixed 28 bytes, whatever the field values hold.
        return 4*7; // Every Int is defined to be 4 bytes
    }

    public int getTimeframeId()
    {
        return this.timeframeId;
    }

    public void setTimeframeId(int timeframeId)
    {
        this.timeframeId = timeframeId;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getComponentId()
    {
        return this.componentId;
    }

    public void setComponentId(int componentId)
    {
        this.componentId = componentId;
    }

    public int getReferringPageId()
    {
        return this.referringPageId;
    }

    public void setReferringPageId(int referringPageId)
    {
        this.referringPageId = referringPageId;
    }

    public int getVisitValue()
    {
        return this.visitValue;
    }

    public void setVisitValue(int visitValue)
    {
        this.visitValue = visitValue;
    }


}
