package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentLinkClick;

import java.util.List;

/**
 * Clicks on links to components per referring page, user and timeframe, table COMPONENT_LINK_CLICKS.
 */
public class ComponentLinkClickDAO extends JDBCDAO {

    private static final RowMapper<ComponentLinkClick> MAPPER = rs -> {
        ComponentLinkClick c = new ComponentLinkClick();
        c.setComponentId(rs.getInt(1));
        c.setReferringPageId(rs.getInt(2));
        c.setUserId(rs.getInt(3));
        c.setTimeFrameId(rs.getInt(4));
        c.setVisitValue(rs.getInt(5));
        return c;
    };

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public ComponentLinkClickDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Adds clicks to the click's row, inserting it when there is none.
     *
     * @throws StorageException when it fails
     */
    public void update(ComponentLinkClick click, int clicks) throws StorageException {
        addOrInsert("UPDATE COMPONENT_LINK_CLICKS SET CLICKS = CLICKS + ? WHERE COMPONENT_ID = ? AND REFERRING_PAGE_ID = ? AND USER_ID = ? AND TIMEFRAME_ID = ?",
                new Object[] {clicks, click.getComponentId(), click.getReferringPageId(), click.getUserId(), click.getTimeFrameId()},
                "INSERT INTO COMPONENT_LINK_CLICKS (COMPONENT_ID, REFERRING_PAGE_ID, USER_ID, TIMEFRAME_ID, CLICKS) VALUES (?, ?, ?, ?, ?)",
                new Object[] {click.getComponentId(), click.getReferringPageId(), click.getUserId(), click.getTimeFrameId(), clicks});
    }

    /**
     * Returns the most clicked component links of a timeframe, the clicks of all users added up
     * per component and referring page (user id 0), highest first.
     *
     * @throws StorageException when the query fails
     */
    public List<ComponentLinkClick> findByTimeFrameId(int timeframeId, int nrOfResults) throws StorageException {
        return query("SELECT COMPONENT_ID, REFERRING_PAGE_ID, 0, TIMEFRAME_ID, SUM(CLICKS) AS TOTAL FROM COMPONENT_LINK_CLICKS WHERE TIMEFRAME_ID = ? "
                + "GROUP BY COMPONENT_ID, REFERRING_PAGE_ID, TIMEFRAME_ID ORDER BY TOTAL DESC, COMPONENT_ID, REFERRING_PAGE_ID",
                nrOfResults, MAPPER, timeframeId);
    }

    /**
     * Returns the component links a user clicked most in a timeframe, highest first.
     *
     * @throws StorageException when the query fails
     */
    public List<ComponentLinkClick> findByUserAndTimeFrameId(int userId, int timeframeId, int nrOfResults) throws StorageException {
        return query("SELECT COMPONENT_ID, REFERRING_PAGE_ID, USER_ID, TIMEFRAME_ID, CLICKS FROM COMPONENT_LINK_CLICKS WHERE USER_ID = ? AND TIMEFRAME_ID = ? "
                + "ORDER BY CLICKS DESC, COMPONENT_ID, REFERRING_PAGE_ID", nrOfResults, MAPPER, userId, timeframeId);
    }
}
