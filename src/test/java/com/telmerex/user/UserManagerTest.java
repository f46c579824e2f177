package com.telmerex.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class UserManagerTest {

    /** Without id or login a new user is stored under a generated id. */
    @Test
    public void newUserWithoutIdOrLogin() throws Exception {
        User first = UserManager.checkUser(1, 0, null);
        User second = UserManager.checkUser(1, -1, "");
        assertTrue(first.isValid());
        assertNotEquals(first.getId(), second.getId());
        assertEquals(1, UserManager.checkUser(1, first.getId(), null).getPresentationId());
    }

    /** A positive id is found, or stored under that id. */
    @Test
    public void userById() throws Exception {
        User stored = UserManager.checkUser(2, 5000, null);
        assertEquals(5000, stored.getId());
        User found = UserManager.checkUser(1, 5000, null);
        assertEquals(5000, found.getId());
        assertEquals(2, found.getPresentationId());
    }

    /** A login is found, attached to a stored user without one, or stored as a new user. */
    @Test
    public void userByLogin() throws Exception {
        User ann = UserManager.checkUser(1, 0, "ann");
        assertTrue(ann.isValid());
        assertEquals(ann.getId(), UserManager.checkUser(1, 0, "ann").getId());
        assertNotEquals(ann.getId(), UserManager.checkUser(2, 0, "ann").getId());
        User anonymous = UserManager.checkUser(1, 0, null);
        User bob = UserManager.checkUser(1, anonymous.getId(), "bob");
        assertEquals(anonymous.getId(), bob.getId());
        assertEquals(anonymous.getId(), UserManager.checkUser(1, 0, "bob").getId());
    }

    /** A login with an id is stored under that id when it is free, else as a user of its own. */
    @Test
    public void loginWithAnId() throws Exception {
        User carol = UserManager.checkUser(1, 6000, "carol");
        assertEquals(6000, carol.getId());
        assertEquals(6000, UserManager.checkUser(1, 0, "carol").getId());
        User dave = UserManager.checkUser(1, 6000, "dave");
        assertTrue(dave.isValid());
        assertNotEquals(6000, dave.getId());
        assertEquals(dave.getId(), UserManager.checkUser(1, 0, "dave").getId());
    }
}
