/*
 * Tests TrackDispatcher against the tracking database: page visits, averaged component visits and
 * link clicks per request, exclusions, and the cap on components per page. It also tests how
 * TimeframeController rolls stored timeframes forward and recovers from a failed store. Helpers
 * insert LINK_INFO rows and read single values back through TestDatabase, where null means no row
 * was stored. setUp clears the tracking tables and stores a new user, so that user's rows start
 * empty.
 */
package com.telmerex.tracking.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmerex.TestDatabase;
import com.telmerex.timeframes.Timeframe;
import com.telmerex.timeframes.TimeframeController;
import com.telmerex.user.User;
import com.telmerex.user.UserManager;
import com.telmerex.web.context.Context;
import com.telmerex.web.context.SiteIdentifier;

import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TrackDispatcherTest {

    /**
     * Milliseconds, used to place timeframe start times relative to the current clock.
     */
    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;

    private User user;

    @BeforeEach
    public void setUp() throws Exception {
        TestDatabase.clear();
        user = UserManager.checkUser(1, 0, null);
    }

    /**
     * Adds one LINK_INFO row per component id, so a call with no ids adds nothing.
     */
    private void onPage(int pageId, int... componentIds) throws Exception {
        for (int componentId : componentIds) {
            TestDatabase.execute("INSERT INTO LINK_INFO VALUES (1, ?, ?)", pageId, componentId);
        }
    }

    private Context request(int pageId, String path) {
        return new Context("tcm:1-" + pageId + "-64", new SiteIdentifier("localhost", 8080, path));
    }

    /**
     * Gives null when the user has no row for the page, which the exclusion test relies on.
     */
    private Double pageVisits(int pageId) throws Exception {
        return TestDatabase.number("SELECT VISITS FROM PAGE_VISITS WHERE PAGE_ID = ? AND USER_ID = ?", pageId, user.getId());
    }

    private Double componentVisits(int componentId) throws Exception {
        return TestDatabase.number("SELECT VISIT_VALUE FROM COMPONENT_VISITS WHERE COMPONENT_ID = ? AND USER_ID = ?", componentId, user.getId());
    }

    /** A request adds a page visit, an averaged visit to each component and the link click it names. */
    @Test
    public void tracksPageComponentsAndLinkClick() throws Exception {
        onPage(10, 101, 102);
        Context context = request(10, "/news/index.asp");
        // ComponentId and SourcePageId make this request a link click from page 9 to component
        // 101.
        context.setParameter("ComponentId", "101");
        context.setParameter("SourcePageId", "9");
        TrackDispatcher dispatcher = TrackDispatcher.getInstance(1);
        dispatcher.track(context, user, null);
        // The second request has no parameters, so it adds a page visit and component visits but
        // no click. That is why exactly one click row is expected.
        dispatcher.track(request(10, "/news/index.asp"), user, null);
        assertEquals(2.0, pageVisits(10));
        // Two requests on a two-component page give each component 1.0, matching 0.5 + 0.5 when
        // each request's visit is split evenly.
        assertEquals(1.0, componentVisits(101));
        assertEquals(1.0, componentVisits(102));
        assertEquals(1.0, TestDatabase.number("SELECT CLICKS FROM COMPONENT_LINK_CLICKS WHERE COMPONENT_ID = 101 "
                + "AND REFERRING_PAGE_ID = 9 AND USER_ID = ?", user.getId()));
        assertEquals(1.0, TestDatabase.number("SELECT COUNT(*) FROM COMPONENT_LINK_CLICKS"));
    }

    /** Excluded page ids and paths are not tracked; an excluded component is left out of the average. */
    @Test
    public void exclusions() throws Exception {
        onPage(950, 101);
        onPage(12, 13, 14);
        TrackDispatcher dispatcher = TrackDispatcher.getInstance(1);
        dispatcher.track(request(950, "/news/a.asp"), user, null);
        dispatcher.track(request(11, "/private/a.asp"), user, null);
        dispatcher.track(request(12, "/news/b.asp"), user, null);
        assertNull(pageVisits(950));
        assertNull(pageVisits(11));
        assertNull(componentVisits(101));
        assertNull(componentVisits(13));
        // Page 12 holds components 13 and 14, and with 13 left out, 14 takes the whole visit: 1.0
        // instead of 0.5.
        assertEquals(1.0, componentVisits(14));
    }

    /** A page with more components than the maximum gets its page visit but no component visits. */
    @Test
    public void tooManyComponents() throws Exception {
        onPage(15, 101, 102, 103, 104);
        // getInstance also accepts a page URI; the four components on page 15 exceed the allowed
        // maximum.
        TrackDispatcher.getInstance("tcm:1-15-64").track(request(15, "/news/c.asp"), user, null);
        assertEquals(1.0, pageVisits(15));
        // COUNT(*) always returns a row, so no component visits shows as 0.0 here rather than
        // null.
        assertEquals(0.0, TestDatabase.number("SELECT COUNT(*) FROM COMPONENT_VISITS"));
    }

    /**
     * An expired daily timeframe is closed and followed by one stored timeframe per day up to an
     * active one; a stored timeframe of another type is replaced by one starting now.
     */
    @Test
    public void timeframesRollForward() throws Exception {
        // The start is four days minus an hour ago. Daily frames from there cover three full days,
        // and the fourth is still running.
        long start = System.currentTimeMillis() - 4 * DAY + HOUR;
        // The third value is 2 for presentation 7 and 1 for presentation 8, whose replacement is
        // later looked up with TIMEFRAME_TYPE 2.
        TestDatabase.execute("INSERT INTO TIMEFRAMES VALUES (1000, 7, 2, 1, ?, NULL)", new Timestamp(start));
        TestDatabase.execute("INSERT INTO TIMEFRAMES VALUES (1001, 8, 1, 1, ?, NULL)", new Timestamp(start));
        // Only getting the dispatchers, with no track call, already rolls the timeframes, as the
        // counts below show.
        TrackDispatcher.getInstance("tcm:7-1-64");
        TrackDispatcher.getInstance("tcm:8-1-64");
        assertEquals(4.0, TestDatabase.number("SELECT COUNT(*) FROM TIMEFRAMES WHERE PRESENTATION_ID = 7"));
        for (int day = 0; day < 4; day++) {
            long dayStart = start + day * DAY;
            // Days 0 to 2 must end exactly where the next day begins. Day 3 must be open, and its
            // second timestamp only checks that it lies after the start.
            assertEquals(1.0, TestDatabase.number("SELECT COUNT(*) FROM TIMEFRAMES WHERE PRESENTATION_ID = 7 AND START_TIME = ? AND "
                    + (day < 3 ? "END_TIME = ?" : "END_TIME IS NULL AND ? > START_TIME"), new Timestamp(dayStart), new Timestamp(dayStart + DAY)));
        }
        // The old type 1 frame plus its replacement make two rows.
        assertEquals(2.0, TestDatabase.number("SELECT COUNT(*) FROM TIMEFRAMES WHERE PRESENTATION_ID = 8"));
        // EXTRACT(EPOCH ...) gives seconds, hence the multiplication by 1000 before comparing with
        // the clock to within a minute.
        double newStart = TestDatabase.number("SELECT MAX(EXTRACT(EPOCH FROM START_TIME)) FROM TIMEFRAMES WHERE PRESENTATION_ID = 8 AND TIMEFRAME_TYPE = 2");
        assertTrue(Math.abs(newStart * 1000 - System.currentTimeMillis()) < 60000);
    }

    /** A timeframe that storage could not store at first is made later with the type and multiplier asked for. */
    @Test
    public void timeframeAfterAStorageFailure() throws Exception {
        // The check constraint makes any timeframe insert for presentation 9 fail while the
        // controller is being constructed.
        TestDatabase.execute("ALTER TABLE TIMEFRAMES ADD CONSTRAINT NOT_9 CHECK (PRESENTATION_ID <> 9)");
        TimeframeController controller = new TimeframeController(9, 4, 2);
        TestDatabase.execute("ALTER TABLE TIMEFRAMES DROP CONSTRAINT NOT_9");
        // With the constraint dropped, getActiveTimeframe has to create the frame now. An id above
        // 0 shows that it was stored this time.
        Timeframe timeframe = controller.getActiveTimeframe();
        assertEquals(4, timeframe.getType());
        assertEquals(2, timeframe.getMultiplier());
        assertTrue(timeframe.getId() > 0 && timeframe.isActive());
    }
}
