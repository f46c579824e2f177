package com.telmerex.user;

/**
 * A visitor of a presentation, known by id and, once logged in, by login name.
 */
public interface User {

    /** Returns the id, 0 or below when the user is not stored. */
    public int getId();

    /** Sets the id. */
    public void setId(int id);

    /** Returns the presentation of the user. */
    public int getPresentationId();

    /** Sets the presentation of the user. */
    public void setPresentationId(int presentationId);

    /** Returns the login name, or null. */
    public String getLogin();

    /** Sets the login name. */
    public void setLogin(String login);

    /** True when the user has a stored id (above 0). */
    public boolean isValid();
}
