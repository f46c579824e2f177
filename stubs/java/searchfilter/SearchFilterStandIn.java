/*
 * STAND-IN: the content broker's search-filter engine is outside this product and can't be had
 * here. This plain stand-in answers the URIs of the components that the caller (a test or an
 * example, playing the publishing side) published to it, per publication, in the order they were
 * published. It does not evaluate the query or the sorting.
 */
package searchfilter;

import com.telmerex.broker.components.meta.SearchFilterHome;
import com.telmerex.dcp.filters.query.Query;
import com.telmerex.dcp.filters.sorting.Sorting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the search-filter engine, bound to <code>java://comp/env/data/SearchFilter</code>
 * in <code>cd_naming.properties</code>.
 */
public class SearchFilterStandIn implements SearchFilterHome {

    private static final Map<Integer, List<String>> published = new HashMap<Integer, List<String>>();

    /**
     * Publishes a component, as the publishing side would.
     *
     * @param componentURI the component's URI, for example <code>tcm:5-101</code>
     * @param publicationId the publication it belongs to
     */
    public static synchronized void publish(int publicationId, String componentURI) {
        published.computeIfAbsent(publicationId, id -> new ArrayList<String>()).add(componentURI);
    }

    /** Returns the first maxResults URIs published for the publication. */
    public synchronized String[] query(int publicationId, Query query, Sorting sorting, int maxResults) {
        List<String> uris = published.getOrDefault(publicationId, new ArrayList<String>());
        return uris.subList(0, Math.min(maxResults, uris.size())).toArray(new String[0]);
    }
}
