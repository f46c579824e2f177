package com.telmerex.storage;

/**
 * The kinds of data access object that {@link StorageManagerFactory} hands out.
 */
public class StorageTypeMapping {
    /** Timeframes, {@link com.telmerex.storage.dao.TimeFrameDAO}. */
    public static final int TIMEFRAME = 1;
    /** Page visits, {@link com.telmerex.storage.dao.PageVisitDAO}. */
    public static final int PAGE_VISIT = 2;
    /** Component visits, {@link com.telmerex.storage.dao.ComponentVisitDAO}. */
    public static final int COMPONENT_VISIT = 3;
    /** Component link clicks, {@link com.telmerex.storage.dao.ComponentLinkClickDAO}. */
    public static final int COMPONENT_LINK_CLICK = 4;
    /** Components on pages, {@link com.telmerex.storage.dao.LinkInfoDAO}. */
    public static final int LINK_INFO = 5;
    /** Users, tracking keys and customer characteristics, {@link com.telmerex.storage.dao.PersonalizationDAO}. */
    public static final int PERSONALIZATION = 6;
}
