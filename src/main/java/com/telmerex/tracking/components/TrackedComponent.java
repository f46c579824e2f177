package com.telmerex.tracking.components;

/**
 * The visit value of one component in one timeframe, for one user or (user id 0) all users.
 */
public interface TrackedComponent {

    /** Returns the timeframe id. */
    public int getTimeframeId();

    /** Sets the timeframe id. */
    public void setTimeframeId(int timeframeId);

    /** Returns the user id, 0 for all users. */
    public int getUserId();

    /** Sets the user id. */
    public void setUserId(int userId);

    /** Returns the component id. */
    public int getComponentId();

    /** Sets the component id. */
    public void setComponentId(int componentId);

    /** Returns the visit value. */
    public float getVisitValue();

    /** Sets the visit value. */
    public void setVisitValue(float visitValue);
}
