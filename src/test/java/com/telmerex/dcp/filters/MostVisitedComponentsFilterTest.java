/*
 * Checks MostVisitedComponentsFilter in two ways. match returns component URIs of the filter's own
 * publication, capped at the count asked for. getTrackResults ranks components by visits summed
 * over all users. The second test fills LINK_INFO and drives TrackDispatcher with real track
 * calls, so it clears the shared test database first.
 */
package com.telmerex.dcp.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmerex.TestDatabase;
import com.telmerex.dcp.filters.query.Query;
import com.telmerex.dcp.filters.sorting.Sorting;
import com.telmerex.tracking.components.ComponentTrackResult;
import com.telmerex.tracking.dispatcher.TrackDispatcher;
import com.telmerex.user.User;
import com.telmerex.user.UserManager;
import com.telmerex.web.context.Context;
import com.telmerex.web.context.SiteIdentifier;

import org.junit.jupiter.api.Test;

import searchfilter.SearchFilterStandIn;

public class MostVisitedComponentsFilterTest {

    /** The filter asks the engine for its own publication's components, at most the number asked. */
    @Test
    public void matchesComponentsOfItsPublication() {
        // The publication 6 component must be left out, and with three publication 5 components a
        // limit of 2 shows that the cap applies.
        SearchFilterStandIn.publish(6, "tcm:6-1");
        SearchFilterStandIn.publish(5, "tcm:5-1");
        SearchFilterStandIn.publish(5, "tcm:5-2");
        SearchFilterStandIn.publish(5, "tcm:5-3");
        String[] uris = new MostVisitedComponentsFilter(5).match(new Query(), new Sorting(), 2);
        assertEquals(2, uris.length);
        assertTrue(uris[0].startsWith("tcm:5-") && uris[1].startsWith("tcm:5-"));
    }

    /** The track results are the most visited components of all users in the current timeframe. */
    @Test
    public void trackResultsOfAllUsers() throws Exception {
        TestDatabase.clear();
        TestDatabase.execute("INSERT INTO LINK_INFO VALUES (1, 31, 301), (1, 32, 302), (1, 33, 303), (1, 34, 304)");
        User ann = UserManager.checkUser(1, 0, null);
        User bob = UserManager.checkUser(1, 0, null);
        SiteIdentifier site = new SiteIdentifier("localhost", 8080, "/");
        // Each row is {page id, ann's visits, bob's visits}, and each page holds one component (31
        // to 301, up to 34 to 304). Component 301 gets 2 + 2 = 4, 302 gets 3, 303 gets 2 and 304
        // gets 1.
        int[][] visits = {{31, 2, 2}, {32, 3, 0}, {33, 1, 1}, {34, 1, 0}};
        for (int[] page : visits) {
            for (int i = 0; i < page[1] + page[2]; i++) {
                // The first page[1] calls are ann's and the rest are bob's; with null keys only
                // visits are recorded.
                TrackDispatcher.getInstance(1).track(new Context("tcm:1-" + page[0] + "-64", site), i < page[1] ? ann : bob, null);
            }
        }
        ComponentTrackResult result = new MostVisitedComponentsFilter(1).getTrackResults(3);
        assertEquals(3, result.getTrackedComponents().length);
        // Component 301 leads only if both users' visits are added: ann alone gives 2, which is
        // below 302's 3.
        assertEquals(301, result.getTrackedComponents()[0].getComponentId());
        assertEquals(4.0f, result.getTrackedComponents()[0].getVisitValue());
        assertEquals(302, result.getTrackedComponents()[1].getComponentId());
        assertEquals(303, result.getTrackedComponents()[2].getComponentId());
        assertTrue(result.getTimeframe().isActive());
    }
}
