package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the data access objects: runs statements on the tracking database through plain JDBC,
 * every value as a parameter, one connection per call.
 */
public abstract class JDBCDAO {
    private static Logger log = LoggerFactory.getLogger(JDBCDAO.class);

    /** Turns the current row of a result into an object. */
    protected interface RowMapper<T> {
        /**
         * @param rs the result, on the row to map
         * @return the object
         * @throws SQLException when a column can't be read
         */
        T map(ResultSet rs) throws SQLException;
    }

    private String url;
    private String user;
    private String password;

    /**
     * @param url the JDBC url of the tracking database
     * @param user the database user
     * @param password the database password
     */
    protected JDBCDAO(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    private PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            statement.setObject(i + 1, param instanceof Date ? new Timestamp(((Date) param).getTime()) : param);
        }
        return statement;
    }

    /**
     * Runs an update statement.
     *
     * @return the number of rows changed
     * @throws StorageException when it fails
     */
    protected int execute(String sql, Object... params) throws StorageException {
        log.debug("{} {}", sql, java.util.Arrays.toString(params));
        try (Connection connection = DriverManager.getConnection(url, user, password);
                PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new StorageException("Statement failed: " + sql + ": " + e.getMessage(), e);
        }
    }

    /**
     * Runs a query and maps at most maxRows rows.
     *
     * @param maxRows the most rows to read, 0 for all
     * @throws StorageException when it fails
     */
    protected <T> List<T> query(String sql, int maxRows, RowMapper<T> mapper, Object... params) throws StorageException {
        log.debug("{} {}", sql, java.util.Arrays.toString(params));
        List<T> result = new ArrayList<T>();
        try (Connection connection = DriverManager.getConnection(url, user, password);
                PreparedStatement statement = prepare(connection, sql, params)) {
            statement.setMaxRows(Math.max(maxRows, 0));
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    result.add(mapper.map(rs));
                }
            }
        } catch (SQLException e) {
            throw new StorageException("Query failed: " + sql + ": " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Runs a query and maps its first row, or returns null when it has none.
     *
     * @throws StorageException when it fails
     */
    protected <T> T queryOne(String sql, RowMapper<T> mapper, Object... params) throws StorageException {
        List<T> result = query(sql, 1, mapper, params);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Adds to an existing row with the update, or inserts the row when the update changed none.
     *
     * @throws StorageException when it fails
     */
    protected synchronized void addOrInsert(String updateSql, Object[] updateParams, String insertSql, Object[] insertParams)
            throws StorageException {
        if (execute(updateSql, updateParams) == 0) {
            execute(insertSql, insertParams);
        }
    }

    /**
     * Returns the next free id of a table's ID column.
     *
     * @throws StorageException when it fails
     */
    protected int nextId(String table) throws StorageException {
        return queryOne("SELECT COALESCE(MAX(ID), 0) + 1 FROM " + table, rs -> rs.getInt(1));
    }
}
