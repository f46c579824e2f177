package com.telmerex.broker.components.meta;

import com.telmerex.broker.StorageException;
import com.telmerex.dcp.filters.query.Query;
import com.telmerex.dcp.filters.sorting.Sorting;

/**
 * The content broker's search-filter engine, looked up by name through
 * {@link com.telmerex.naming.CDInitialContextFactory}.
 */
public interface SearchFilterHome {

    /**
     * Returns the URIs of the components of a publication that match the query.
     *
     * @param publicationId the publication
     * @param query what to match
     * @param sorting the order
     * @param maxResults the most URIs to return
     * @throws StorageException when the engine fails
     */
    public String[] query(int publicationId, Query query, Sorting sorting, int maxResults) throws StorageException;
}
