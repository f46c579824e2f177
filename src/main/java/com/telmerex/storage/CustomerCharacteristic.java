package com.telmerex.storage;

/**
 * A row of the customer characteristics table: one named value of one user.
 */
public class CustomerCharacteristic {
    private int userId;
    private String name;
    private String value;
    private User user;

    /**
     * @param userId the user
     * @param name the characteristic
     * @param value its value
     */
    public CustomerCharacteristic(int userId, String name, String value) {
        this.userId = userId;
        this.name = name;
        this.value = value;
    }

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
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(String value) {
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
        return "CustomerCharacteristic[" + "userId=" + userId + ", " + "name=" + name + ", " + "value=" + value + "]";
    }
}
