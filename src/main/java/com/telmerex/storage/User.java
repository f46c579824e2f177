package com.telmerex.storage;

/**
 * A row of the users table.
 */
public class User {
    private int userId;
    private int presentationId;
    private String login;

    /** Returns the userId. */
    public int getUserId() {
        return userId;
    }

    /** Sets the userId. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Returns the presentationId. */
    public int getPresentationId() {
        return presentationId;
    }

    /** Sets the presentationId. */
    public void setPresentationId(int presentationId) {
        this.presentationId = presentationId;
    }

    /** Returns the login. */
    public String getLogin() {
        return login;
    }

    /** Sets the login. */
    public void setLogin(String login) {
        this.login = login;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "User[" + "userId=" + userId + ", " + "presentationId=" + presentationId + ", " + "login=" + login + "]";
    }
}
