package com.telmerex.storage;

import java.util.Date;

/**
 * A row of the timeframes table.
 */
public class TimeFrame {
    private int id;
    private int presentationId;
    private int type;
    private int multiplier;
    private Date startTime;
    private Date endTime;

    /** Returns the id. */
    public int getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(int id) {
        this.id = id;
    }

    /** Returns the presentationId. */
    public int getPresentationId() {
        return presentationId;
    }

    /** Sets the presentationId. */
    public void setPresentationId(int presentationId) {
        this.presentationId = presentationId;
    }

    /** Returns the type. */
    public int getType() {
        return type;
    }

    /** Sets the type. */
    public void setType(int type) {
        this.type = type;
    }

    /** Returns the multiplier. */
    public int getMultiplier() {
        return multiplier;
    }

    /** Sets the multiplier. */
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /** Returns the startTime. */
    public Date getStartTime() {
        return startTime;
    }

    /** Sets the startTime. */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** Returns the endTime. */
    public Date getEndTime() {
        return endTime;
    }

    /** Sets the endTime. */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "TimeFrame[" + "id=" + id + ", " + "presentationId=" + presentationId + ", " + "type=" + type + ", " + "multiplier=" + multiplier + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + "]";
    }
}
