/*
 * Tests TrackingKeys for one user. It covers in-memory increments, sets and a global decrement
 * flushed by executeUpdate, and keys bound to components that TrackDispatcher counts when a
 * tracked page holds the component. setUp clears the tracking tables before each test and stores a
 * new presentation 1 user, so every key starts unknown.
 */
package com.telmerex.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmerex.TestDatabase;
import com.telmerex.tracking.dispatcher.TrackDispatcher;
import com.telmerex.user.User;
import com.telmerex.user.UserManager;
import com.telmerex.web.context.Context;
import com.telmerex.web.context.SiteIdentifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TrackingKeysTest {

    private User user;

    @BeforeEach
    public void setUp() throws Exception {
        TestDatabase.clear();
        user = UserManager.checkUser(1, 0, null);
    }

    /** Increments are flushed by executeUpdate and read back in increments; an unknown key is -1. */
    @Test
    public void incrementsThenGetKey() {
        TrackingKeys keys = new TrackingKeys(user);
        keys.incrementKey("sport");
        keys.incrementKey("sport");
        keys.incrementKey("sport");
        keys.executeUpdate();
        // A fresh TrackingKeys reads storage, so 3 proves that the three increments were flushed
        // together.
        assertEquals(3, new TrackingKeys(user).getKey("sport"));
        assertEquals(-1, keys.getKey("unknown"));
    }

    /** A set after increments overrides them; a global decrement lowers every key and removes those at zero. */
    @Test
    public void setAndDecrementAll() {
        TrackingKeys keys = new TrackingKeys(user);
        keys.incrementKey("a");
        keys.incrementKey("a");
        // The set replaces the pending count of 2 for "a" with 1 instead of adding to it.
        keys.setKey("a", 1);
        keys.setKey("b", 3);
        keys.executeUpdate();
        assertEquals(1, keys.getKey("a"));
        assertEquals(3, keys.getKey("b"));
        // The decrement takes "a" from 1 to 0, which removes it so getKey gives -1, and takes "b"
        // from 3 to 2.
        keys.decrementAllKeys();
        keys.executeUpdate();
        assertEquals(-1, keys.getKey("a"));
        assertEquals(2, keys.getKey("b"));
    }

    /** A key bound to a component counts once per tracked page that holds it, and decays with the others. */
    @Test
    public void keysBoundToComponents() throws Exception {
        // Page 20 holds components 101 and 103, and page 21 holds component 102.
        TestDatabase.execute("INSERT INTO LINK_INFO VALUES (1, 20, 101), (1, 20, 103), (1, 21, 102)");
        TrackingKeys keys = new TrackingKeys(user);
        keys.incrementKey("news", 101);
        keys.incrementKey("new", 101);
        // The URI form binds the key to component 102, the one on page 21, as the later sport
        // count shows.
        keys.incrementKey("sport", "tcm:1-102");
        TrackDispatcher dispatcher = TrackDispatcher.getInstance(1);
        SiteIdentifier site = new SiteIdentifier("localhost", 8080, "/");
        dispatcher.track(new Context("tcm:1-20-64", site), user, keys);
        dispatcher.track(new Context("tcm:1-20-64", site), user, keys);
        // Both tracks of page 20 hold component 101, so "news" and "new" are counted separately
        // and each reaches 2. Sport's component is not on page 20, so that key stays unknown.
        assertEquals(2, keys.getKey("news"));
        assertEquals(2, keys.getKey("new"));
        assertEquals(-1, keys.getKey("sport"));
        dispatcher.track(new Context("tcm:1-21-64", site), user, keys);
        // Tracking page 21, which lacks component 101, drops "news" from 2 to 1, while "sport"
        // reaches 1.
        assertEquals(1, keys.getKey("news"));
        assertEquals(1, keys.getKey("sport"));
    }

    /** With component links on, only the requested component's keys count; a render spreads the same increment over the page. */
    @Test
    public void componentLinksAndAveraging() throws Exception {
        TestDatabase.execute("INSERT INTO LINK_INFO VALUES (2, 22, 201), (2, 22, 202)");
        User shopper = UserManager.checkUser(2, 0, null);
        TrackingKeys keys = new TrackingKeys(shopper);
        keys.incrementKey("x", 201);
        keys.incrementKey("y", 202);
        Context context = new Context("tcm:2-22-64", new SiteIdentifier("localhost", 8080, "/shop"));
        // The ComponentId parameter names the requested component, so only x, bound to 201, counts
        // on this track.
        context.setParameter("ComponentId", "201");
        TrackDispatcher.getInstance(2).track(context, shopper, keys);
        assertEquals(1, keys.getKey("x"));
        assertEquals(-1, keys.getKey("y"));
        Context render = new Context("tcm:2-22-64", new SiteIdentifier("localhost", 8080, "/shop"));
        // Without ComponentId, two renders add 1 in total to each of x and y. This fits each
        // render's increment being split between the page's two components, 0.5 each.
        TrackDispatcher.getInstance(2).track(render, shopper, keys);
        TrackDispatcher.getInstance(2).track(render, shopper, keys);
        assertEquals(2, keys.getKey("x"));
        assertEquals(1, keys.getKey("y"));
    }
}
