/*
 * Plain in-memory user that the mapper fills from stored rows; it counts as valid only once an id
 * above 0 is set.
 */
package com.telmerex.storage.mapper;

import com.telmerex.user.User;

/**
 * A user, not stored (id 0) until its id is set.
 */
public class UserImpl implements User {
    private int id;
    private int presentationId;
    private String login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPresentationId() {
        return presentationId;
    }

    public void setPresentationId(int presentationId) {
        this.presentationId = presentationId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * An id of 0 or below is the same case in which the DAO's create assigns the next free id.
     */
    public boolean isValid() {
        return id > 0;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "User[id=" + id + ", presentationId=" + presentationId + ", login=" + login + "]";
    }
}
