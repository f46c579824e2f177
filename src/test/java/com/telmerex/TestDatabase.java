package com.telmerex;

import com.telmerex.broker.Broker;
import com.telmerex.configuration.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Test helper: plain SQL on the tracking database the test settings name, playing the publishing
 * side (link info) and reading what the code stored.
 */
public class TestDatabase {

    private static Connection connect() throws SQLException {
        Configuration storage = Broker.getInstance().getConfiguration().getChild("Global").getChild("Storage");
        return DriverManager.getConnection(storage.getAttribute("Url", null), "sa", "");
    }

    /** Runs an update statement. */
    public static void execute(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                s.setObject(i + 1, params[i]);
            }
            s.executeUpdate();
        }
    }

    /** Returns the first column of the first row as a number, or null when there is no row. */
    public static Double number(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                s.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : null;
            }
        }
    }

    /** Empties the visit, click, link, key and characteristic tables; timeframes and users stay. */
    public static void clear() throws SQLException {
        for (String table : new String[] {"PAGE_VISITS", "COMPONENT_VISITS", "COMPONENT_LINK_CLICKS", "LINK_INFO",
                "TRACKING_KEYS", "CUSTOMER_CHARACTERISTICS"}) {
            execute("DELETE FROM " + table);
        }
    }
}
