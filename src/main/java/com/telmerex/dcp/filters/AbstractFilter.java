package com.telmerex.dcp.filters;

import com.telmerex.dcp.filters.query.Query;
import com.telmerex.dcp.filters.sorting.Sorting;

/**
 * Base of the filters that select components of one publication.
 */
public abstract class AbstractFilter {

    /** The publication the filter selects from. */
    protected int publicationId;

    /**
     * @param publicationId the publication the filter selects from
     */
    protected AbstractFilter(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Returns the URIs of the matching components, never null.
     *
     * @param query what to match
     * @param sorting the order
     * @param maxResults the most URIs to return
     */
    public abstract String[] match(Query query, Sorting sorting, int maxResults);
}
