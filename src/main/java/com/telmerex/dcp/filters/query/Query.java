package com.telmerex.dcp.filters.query;

/**
 * A search-filter query, handed on to the search-filter engine as it is.
 */
public class Query {
}
