package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.CustomerCharacteristic;
import com.telmerex.storage.TrackingKey;
import com.telmerex.storage.User;

/**
 * Users, their tracking keys and their customer characteristics, tables TRACKING_USERS,
 * TRACKING_KEYS and CUSTOMER_CHARACTERISTICS.
 */
public class PersonalizationDAO extends JDBCDAO {

    private static final String USER_COLUMNS = "SELECT ID, PRESENTATION_ID, LOGIN FROM TRACKING_USERS ";

    private static final RowMapper<User> USER_MAPPER = rs -> {
        User user = new User();
        user.setUserId(rs.getInt(1));
        user.setPresentationId(rs.getInt(2));
        user.setLogin(rs.getString(3));
        return user;
    };

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public PersonalizationDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Returns the user with the id, or null.
     *
     * @throws StorageException when the query fails
     */
    public User getUserById(int userId) throws StorageException {
        return queryOne(USER_COLUMNS + "WHERE ID = ?", USER_MAPPER, userId);
    }

    /**
     * Returns the user of a presentation with the login, or null.
     *
     * @throws StorageException when the query fails
     */
    public User findUserByNameAndPresentationId(String login, int presentationId) throws StorageException {
        return queryOne(USER_COLUMNS + "WHERE LOGIN = ? AND PRESENTATION_ID = ?", USER_MAPPER, login, presentationId);
    }

    /**
     * Stores a user under its id, or under the next free id when its id is 0 or below.
     *
     * @return the stored user, with its id
     * @throws StorageException when the insert fails
     */
    public synchronized User create(User user) throws StorageException {
        if (user.getUserId() <= 0) {
            user.setUserId(nextId("TRACKING_USERS"));
        }
        execute("INSERT INTO TRACKING_USERS (ID, PRESENTATION_ID, LOGIN) VALUES (?, ?, ?)",
                user.getUserId(), user.getPresentationId(), user.getLogin());
        return user;
    }

    /**
     * Stores the presentation and login of a user.
     *
     * @throws StorageException when the update fails
     */
    public void update(User user) throws StorageException {
        execute("UPDATE TRACKING_USERS SET PRESENTATION_ID = ?, LOGIN = ? WHERE ID = ?",
                user.getPresentationId(), user.getLogin(), user.getUserId());
    }

    /**
     * Returns a user's tracking key, or null.
     *
     * @throws StorageException when the query fails
     */
    public TrackingKey findTrackingKeyByNameAndUser(String name, User user) throws StorageException {
        return queryOne("SELECT USER_ID, NAME, KEY_VALUE FROM TRACKING_KEYS WHERE USER_ID = ? AND NAME = ?", rs -> {
            TrackingKey key = new TrackingKey();
            key.setUserId(rs.getInt(1));
            key.setName(rs.getString(2));
            key.setValue(rs.getInt(3));
            key.setUser(user);
            return key;
        }, user.getUserId(), name);
    }

    /**
     * Stores a new tracking key.
     *
     * @throws StorageException when the insert fails
     */
    public void create(TrackingKey key) throws StorageException {
        execute("INSERT INTO TRACKING_KEYS (USER_ID, NAME, KEY_VALUE) VALUES (?, ?, ?)", key.getUserId(), key.getName(), key.getValue());
    }

    /**
     * Stores the value of a tracking key.
     *
     * @throws StorageException when the update fails
     */
    public void update(TrackingKey key) throws StorageException {
        execute("UPDATE TRACKING_KEYS SET KEY_VALUE = ? WHERE USER_ID = ? AND NAME = ?", key.getValue(), key.getUserId(), key.getName());
    }

    /**
     * Takes an amount from every tracking key of a user.
     *
     * @throws StorageException when the update fails
     */
    public void decrementTrackingKeysForUser(int amount, User user) throws StorageException {
        execute("UPDATE TRACKING_KEYS SET KEY_VALUE = KEY_VALUE - ? WHERE USER_ID = ?", amount, user.getUserId());
    }

    /**
     * Removes the tracking keys of a user whose value is 0 or below.
     *
     * @throws StorageException when the delete fails
     */
    public void removeTrackingKeysWithZeroAndLowerValuesForUser(User user) throws StorageException {
        execute("DELETE FROM TRACKING_KEYS WHERE USER_ID = ? AND KEY_VALUE <= 0", user.getUserId());
    }

    /**
     * Returns a user's customer characteristic, or null.
     *
     * @throws StorageException when the query fails
     */
    public CustomerCharacteristic findCustomerCharacteristicByNameAndUser(String name, User user) throws StorageException {
        return queryOne("SELECT USER_ID, NAME, CC_VALUE FROM CUSTOMER_CHARACTERISTICS WHERE USER_ID = ? AND NAME = ?", rs -> {
            CustomerCharacteristic cc = new CustomerCharacteristic(rs.getInt(1), rs.getString(2), rs.getString(3));
            cc.setUser(user);
            return cc;
        }, user.getUserId(), name);
    }

    /**
     * Stores a new customer characteristic.
     *
     * @throws StorageException when the insert fails
     */
    public void create(CustomerCharacteristic cc) throws StorageException {
        execute("INSERT INTO CUSTOMER_CHARACTERISTICS (USER_ID, NAME, CC_VALUE) VALUES (?, ?, ?)", cc.getUserId(), cc.getName(), cc.getValue());
    }

    /**
     * Stores the value of a customer characteristic.
     *
     * @throws StorageException when the update fails
     */
    public void update(CustomerCharacteristic cc) throws StorageException {
        execute("UPDATE CUSTOMER_CHARACTERISTICS SET CC_VALUE = ? WHERE USER_ID = ? AND NAME = ?", cc.getValue(), cc.getUserId(), cc.getName());
    }
}
