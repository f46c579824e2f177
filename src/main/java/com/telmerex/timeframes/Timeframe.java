package com.telmerex.timeframes;

import java.util.Date;

/**
 * A period in which visits are counted together. Its type is 1 (hourly), 2 (daily), 4 (weekly)
 * or 8 (monthly); the multiplier tells how many of those periods it lasts.
 */
public interface Timeframe {

    /** Hourly timeframes. */
    public static final int HOURLY = 1;
    /** Daily timeframes. */
    public static final int DAILY = 2;
    /** Weekly timeframes. */
    public static final int WEEKLY = 4;
    /** Monthly timeframes. */
    public static final int MONTHLY = 8;

    /** Returns the id, 0 when not stored. */
    public int getId();

    /** Returns the presentation the timeframe counts for. */
    public int getPresentationId();

    /** Sets the presentation the timeframe counts for. */
    public void setPresentationId(int presentationId);

    /** Returns the type: 1, 2, 4 or 8. */
    public int getType();

    /** Sets the type: 1, 2, 4 or 8. */
    public void setType(int type);

    /** Returns the number of periods of the type the timeframe lasts. */
    public int getMultiplier();

    /** Sets the number of periods of the type the timeframe lasts. */
    public void setMultiplier(int multiplier);

    /** Returns the start. */
    public Date getStartTime();

    /** Sets the start. */
    public void setStartTime(Date startTime);

    /** Returns the end, set when the timeframe was closed, or null. */
    public Date getEndTime();

    /** Sets the end, closing the timeframe. */
    public void setEndTime(Date endTime);

    /** Returns the start plus the timeframe's period, or null without a start. */
    public Date getExpireTime();

    /** True while the timeframe is not closed and now lies between its start and expire time. */
    public boolean isActive();

    /**
     * Returns the start of the timeframe that follows the given one: its expire time.
     *
     * @param timeframe the timeframe before
     */
    public Date calculateStartTime(Timeframe timeframe);
}
