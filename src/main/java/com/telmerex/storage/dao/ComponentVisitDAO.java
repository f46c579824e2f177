package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentVisit;

import java.util.List;

/**
 * Component visit values per user and timeframe, table COMPONENT_VISITS.
 */
public class ComponentVisitDAO extends JDBCDAO {

    private static final RowMapper<ComponentVisit> MAPPER = rs -> {
        ComponentVisit v = new ComponentVisit();
        v.setComponentId(rs.getInt(1));
        v.setUserId(rs.getInt(2));
        v.setTimeFrameId(rs.getInt(3));
        v.setVisitValue(rs.getDouble(4));
        return v;
    };

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public ComponentVisitDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Adds a value to the component visit's row, inserting it when there is none.
     *
     * @throws StorageException when it fails
     */
    public void update(ComponentVisit visit, float value) throws StorageException {
        addOrInsert("UPDATE COMPONENT_VISITS SET VISIT_VALUE = VISIT_VALUE + ? WHERE COMPONENT_ID = ? AND USER_ID = ? AND TIMEFRAME_ID = ?",
                new Object[] {(double) value, visit.getComponentId(), visit.getUserId(), visit.getTimeFrameId()},
                "INSERT INTO COMPONENT_VISITS (COMPONENT_ID, USER_ID, TIMEFRAME_ID, VISIT_VALUE) VALUES (?, ?, ?, ?)",
                new Object[] {visit.getComponentId(), visit.getUserId(), visit.getTimeFrameId(), (double) value});
    }

    /**
     * Returns the most visited components of a timeframe, the values of all users added up per
     * component (user id 0), highest first.
     *
     * @throws StorageException when the query fails
     */
    public List<ComponentVisit> findByTimeFrameId(int timeframeId, int nrOfResults) throws StorageException {
        return query("SELECT COMPONENT_ID, 0, TIMEFRAME_ID, SUM(VISIT_VALUE) AS TOTAL FROM COMPONENT_VISITS WHERE TIMEFRAME_ID = ? "
                + "GROUP BY COMPONENT_ID, TIMEFRAME_ID ORDER BY TOTAL DESC, COMPONENT_ID", nrOfResults, MAPPER, timeframeId);
    }

    /**
     * Returns the components a user visited most in a timeframe, highest first.
     *
     * @throws StorageException when the query fails
     */
    public List<ComponentVisit> findByUserAndTimeFrameId(int userId, int timeframeId, int nrOfResults) throws StorageException {
        return query("SELECT COMPONENT_ID, USER_ID, TIMEFRAME_ID, VISIT_VALUE FROM COMPONENT_VISITS WHERE USER_ID = ? AND TIMEFRAME_ID = ? "
                + "ORDER BY VISIT_VALUE DESC, COMPONENT_ID", nrOfResults, MAPPER, userId, timeframeId);
    }
}
