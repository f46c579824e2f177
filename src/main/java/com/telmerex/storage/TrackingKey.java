package com.telmerex.storage;

/**
 * A row of the tracking keys table: the value of one named key of one user.
 */
public class TrackingKey {
    private int userId;
    private String name;
    private int value;
    private User user;

    /** Returns the userId. */
    public int getUserId() {
        return userId;
    }

    /** Sets the userId. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the value. */
    public int getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(int value) {
        this.value = value;
    }

    /** Returns the user. */
    public User getUser() {
        return user;
    }

    /** Sets the user. */
    public void setUser(User user) {
        this.user = user;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "TrackingKey[" + "userId=" + userId + ", " + "name=" + name + ", " + "value=" + value + "]";
    }
}
