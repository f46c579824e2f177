/*
 * Answers search queries for one publication by passing them to a search-filter home that is
 * looked up once, in the constructor, through a naming context. If that lookup fails, the home
 * stays null and every match returns an empty array. Top tracking results for all users are read
 * separately and do not depend on the lookup.
 */
package com.telmerex.dcp.filters;

import com.telmerex.broker.StorageException;
import com.telmerex.broker.components.meta.SearchFilterHome;
import com.telmerex.dcp.filters.query.Query;
import com.telmerex.dcp.filters.sorting.Sorting;
import com.telmerex.naming.CDInitialContextFactory;
import com.telmerex.tracking.components.ComponentTrackResult;
import com.telmerex.tracking.components.ComponentTrackResults;

import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MostVisitedComponentsFilter extends AbstractFilter {
    private static Logger log = LoggerFactory.getLogger(MostVisitedComponentsFilter.class);

    SearchFilterHome searchFilterHome;
    /**
     * Kept here as well as passed to super, because match and getTrackResults read this field
     * directly.
     */
    int publicationId;

    public MostVisitedComponentsFilter(int publicationId) {
        super(publicationId);
        this.publicationId = publicationId;
        try {
            Context context = new CDInitialContextFactory().getInitialContext(null);
            // A NamingException is only logged, not rethrown, so the object is still built with a
            // null home.
            searchFilterHome = (SearchFilterHome)context.lookup("java://comp/env/data/SearchFilter");
            log.debug("MostVisitedComponentsFilter: Retrieved ComponentMeta instance: " + searchFilterHome);
        }  catch (NamingException e) {
            log.error(e.getMessage(), e);
        }
    }

    public ComponentTrackResult getTrackResults(int maxResults) {
        // The presentation whose id is this publication's id, as Content pairs them.
        ComponentTrackResults ctr = new ComponentTrackResults(publicationId);
        return ctr.getTopResults(ComponentTrackResults.ALL_USERS, maxResults);
    }

    public String[] match(Query query, Sorting sorting, int maxResults) {
        if (searchFilterHome != null) {
            try {
                return searchFilterHome.query(publicationId,query,sorting,maxResults);
            } catch (StorageException e) {
                log.error("MostVisitedComponentsFilter.match caught a StorageException",e);
            }
        }
        // This returns an empty array rather than null, so callers can loop over the result
        // without a null check.
        return new String[0];
    }
}
