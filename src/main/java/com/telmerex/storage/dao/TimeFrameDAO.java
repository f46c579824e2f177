package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.TimeFrame;

/**
 * Timeframes of the presentations, table TIMEFRAMES.
 */
public class TimeFrameDAO extends JDBCDAO {

    private static final String COLUMNS = "SELECT ID, PRESENTATION_ID, TIMEFRAME_TYPE, MULTIPLIER, START_TIME, END_TIME FROM TIMEFRAMES ";

    private static final RowMapper<TimeFrame> MAPPER = rs -> {
        TimeFrame t = new TimeFrame();
        t.setId(rs.getInt(1));
        t.setPresentationId(rs.getInt(2));
        t.setType(rs.getInt(3));
        t.setMultiplier(rs.getInt(4));
        t.setStartTime(rs.getTimestamp(5));
        t.setEndTime(rs.getTimestamp(6));
        return t;
    };

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public TimeFrameDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Returns the timeframe with the id, or null.
     *
     * @throws StorageException when the query fails
     */
    public TimeFrame findById(int id) throws StorageException {
        return queryOne(COLUMNS + "WHERE ID = ?", MAPPER, id);
    }

    /**
     * Returns the newest timeframe of a presentation, or null.
     *
     * @throws StorageException when the query fails
     */
    public TimeFrame findLastByPresentationId(int presentationId) throws StorageException {
        return queryOne(COLUMNS + "WHERE PRESENTATION_ID = ? ORDER BY ID DESC", MAPPER, presentationId);
    }

    /**
     * Stores a new timeframe under the next free id.
     *
     * @return the stored timeframe, with its id
     * @throws StorageException when the insert fails
     */
    public synchronized TimeFrame create(TimeFrame t) throws StorageException {
        t.setId(nextId("TIMEFRAMES"));
        execute("INSERT INTO TIMEFRAMES (ID, PRESENTATION_ID, TIMEFRAME_TYPE, MULTIPLIER, START_TIME, END_TIME) VALUES (?, ?, ?, ?, ?, ?)",
                t.getId(), t.getPresentationId(), t.getType(), t.getMultiplier(), t.getStartTime(), t.getEndTime());
        return t;
    }

    /**
     * Stores the end time of a timeframe.
     *
     * @throws StorageException when the update fails
     */
    public void close(TimeFrame t) throws StorageException {
        execute("UPDATE TIMEFRAMES SET END_TIME = ? WHERE ID = ?", t.getEndTime(), t.getId());
    }
}
