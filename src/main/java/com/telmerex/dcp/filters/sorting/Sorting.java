package com.telmerex.dcp.filters.sorting;

/**
 * The order of search-filter results, handed on to the search-filter engine as it is.
 */
public class Sorting {
}
