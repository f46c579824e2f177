package com.telmerex.storage;

/**
 * A row of the component visits table: the visit value of one user for one component in one timeframe.
 */
public class ComponentVisit {
    private int componentId;
    private int userId;
    private int timeFrameId;
    private double visitValue;

    /** Returns the componentId. */
    public int getComponentId() {
        return componentId;
    }

    /** Sets the componentId. */
    public void setComponentId(int componentId) {
        this.componentId = componentId;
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

    /** Returns the visitValue. */
    public double getVisitValue() {
        return visitValue;
    }

    /** Sets the visitValue. */
    public void setVisitValue(double visitValue) {
        this.visitValue = visitValue;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "ComponentVisit[" + "componentId=" + componentId + ", " + "userId=" + userId + ", " + "timeFrameId=" + timeFrameId + ", " + "visitValue=" + visitValue + "]";
    }
}
