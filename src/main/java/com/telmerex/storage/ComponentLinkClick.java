package com.telmerex.storage;

/**
 * A row of the component link clicks table: the clicks of one user on a link to a component from one page in one timeframe.
 */
public class ComponentLinkClick {
    private int componentId;
    private int referringPageId;
    private int userId;
    private int timeFrameId;
    private int visitValue;

    /** Returns the componentId. */
    public int getComponentId() {
        return componentId;
    }

    /** Sets the componentId. */
    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    /** Returns the referringPageId. */
    public int getReferringPageId() {
        return referringPageId;
    }

    /** Sets the referringPageId. */
    public void setReferringPageId(int referringPageId) {
        this.referringPageId = referringPageId;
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
    public int getVisitValue() {
        return visitValue;
    }

    /** Sets the visitValue. */
    public void setVisitValue(int visitValue) {
        this.visitValue = visitValue;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "ComponentLinkClick[" + "componentId=" + componentId + ", " + "referringPageId=" + referringPageId + ", " + "userId=" + userId + ", " + "timeFrameId=" + timeFrameId + ", " + "visitValue=" + visitValue + "]";
    }
}
