/*
 * Holds one tracked component's timeframe id, user id, component id and visit value as plain
 * fields, set by the four-argument constructor or by the setters, and reports a fixed object size.
 */
package com.telmerex.tracking.components;

import com.telmerex.util.ObjectSizeProvider;

/**
 * A simple data holder for a tracked component.
 *
 */
public class TrackedComponentImpl implements TrackedComponent, ObjectSizeProvider {
    private int timeframeId;
    private int userId;
    private int componentId;
    private float visitValue;

    /**
     * Leaves all ids at 0 and the visit value at 0.0 until the setters are called.
     */
    public TrackedComponentImpl() {
    }

    public TrackedComponentImpl(int timeframeId, int userId, int componentId, float visitValue) {
        this.timeframeId = timeframeId;
        this.userId = userId;
        this.componentId = componentId;
        this.visitValue = visitValue;
    }

    /**
     * Returns a fixed 24, whatever the field values are.
     */
    public int getObjectSize() {
        return 24;
    }

    public int getTimeframeId() {
        return timeframeId;
    }

    public void setTimeframeId(int timeframeId) {
        this.timeframeId = timeframeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public float getVisitValue() {
        return visitValue;
    }

    public void setVisitValue(float visitValue) {
        this.visitValue = visitValue;
    }

}
