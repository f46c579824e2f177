/*
 * Holds a timeframe's fields in memory and derives its timing from them. getExpireTime adds
 * multiplier periods of the type's calendar unit to the start; isActive compares the current time
 * with the start and that expire time; calculateStartTime lets a following timeframe start at the
 * expire time of the one before.
 */
package com.telmerex.storage.mapper;

import com.telmerex.timeframes.Timeframe;

import java.util.Calendar;
import java.util.Date;

/**
 * A timeframe, by default daily with multiplier 1 and not stored (id 0).
 */
public class TimeframeImpl implements Timeframe {
    private int id;
    private int presentationId;
    private int type = DAILY;
    private int multiplier = 1;
    private Date startTime;
    private Date endTime;

    /** Returns the id, 0 when not stored. */
    public int getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(int id) {
        this.id = id;
    }

    public int getPresentationId() {
        return presentationId;
    }

    public void setPresentationId(int presentationId) {
        this.presentationId = presentationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getExpireTime() {
        if (startTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        // Any type other than 1, 4 or 8 adds days, so DAILY and unknown types behave alike.
        // Example: a start of Monday 10:00 with type 4 and multiplier 2 expires two weeks later,
        // on Monday at 10:00.
        switch (type) {
            case HOURLY: calendar.add(Calendar.HOUR_OF_DAY, multiplier); break;
            case WEEKLY: calendar.add(Calendar.WEEK_OF_YEAR, multiplier); break;
            case MONTHLY: calendar.add(Calendar.MONTH, multiplier); break;
            default: calendar.add(Calendar.DAY_OF_MONTH, multiplier);
        }
        return calendar.getTime();
    }

    public boolean isActive() {
        Date now = new Date();
        // A timeframe with an end time is never active, even inside its period. The start counts
        // as inside and the expire time does not. Checking startTime first keeps getExpireTime
        // from returning null here.
        return endTime == null && startTime != null && !now.before(startTime) && now.before(getExpireTime());
    }

    /**
     * Reads only the given timeframe, so its type and multiplier alone decide the result, not this
     * object's.
     */
    public Date calculateStartTime(Timeframe timeframe) {
        return timeframe.getExpireTime();
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "Timeframe[id=" + id + ", presentationId=" + presentationId + ", type=" + type + ", multiplier=" + multiplier
                + ", start=" + startTime + ", end=" + endTime + "]";
    }
}
