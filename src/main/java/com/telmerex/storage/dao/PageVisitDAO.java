package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.PageVisit;

import java.util.List;

/**
 * Page visits per user and timeframe, table PAGE_VISITS.
 */
public class PageVisitDAO extends JDBCDAO {

    private static final RowMapper<PageVisit> MAPPER = rs -> {
        PageVisit v = new PageVisit();
        v.setPageId(rs.getInt(1));
        v.setUserId(rs.getInt(2));
        v.setTimeFrameId(rs.getInt(3));
        v.setVisits(rs.getInt(4));
        return v;
    };

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public PageVisitDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Adds visits to the page visit's row, inserting it when there is none.
     *
     * @throws StorageException when it fails
     */
    public void update(PageVisit visit, int visits) throws StorageException {
        addOrInsert("UPDATE PAGE_VISITS SET VISITS = VISITS + ? WHERE PAGE_ID = ? AND USER_ID = ? AND TIMEFRAME_ID = ?",
                new Object[] {visits, visit.getPageId(), visit.getUserId(), visit.getTimeFrameId()},
                "INSERT INTO PAGE_VISITS (PAGE_ID, USER_ID, TIMEFRAME_ID, VISITS) VALUES (?, ?, ?, ?)",
                new Object[] {visit.getPageId(), visit.getUserId(), visit.getTimeFrameId(), visits});
    }

    /**
     * Returns the most visited pages of a timeframe, the visits of all users added up per page
     * (user id 0), highest first.
     *
     * @param timeframesAgo not used: the timeframe id already points at that timeframe
     * @throws StorageException when the query fails
     */
    public List<PageVisit> findByTimeframeId(int timeframeId, int timeframesAgo, int nrOfResults) throws StorageException {
        return query("SELECT PAGE_ID, 0, TIMEFRAME_ID, SUM(VISITS) AS TOTAL FROM PAGE_VISITS WHERE TIMEFRAME_ID = ? "
                + "GROUP BY PAGE_ID, TIMEFRAME_ID ORDER BY TOTAL DESC, PAGE_ID", nrOfResults, MAPPER, timeframeId);
    }

    /**
     * Returns the pages a user visited most in a timeframe, highest first.
     *
     * @param timeframesAgo not used: the timeframe id already points at that timeframe
     * @throws StorageException when the query fails
     */
    public List<PageVisit> findByUserAndTimeframeId(int userId, int timeframeId, int timeframesAgo, int nrOfResults) throws StorageException {
        return query("SELECT PAGE_ID, USER_ID, TIMEFRAME_ID, VISITS FROM PAGE_VISITS WHERE USER_ID = ? AND TIMEFRAME_ID = ? "
                + "ORDER BY VISITS DESC, PAGE_ID", nrOfResults, MAPPER, userId, timeframeId);
    }
}
