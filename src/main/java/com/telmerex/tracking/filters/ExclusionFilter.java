package com.telmerex.tracking.filters;

/**
 * Exclusion filter functions
 * 
 */
public class ExclusionFilter {
	
	protected PathFilter pathFilter;
	protected NumberFilter pageFilter;
	protected NumberFilter componentFilter;

	/**
	 * Constructor
	 * 
	 * @param pathPatterns
	 * @param pagePatterns
	 * @param componentPatterns
	 */
	public ExclusionFilter(String pathPatterns, String pagePatterns, String componentPatterns) {
		// Each pattern string is parsed once, here. A later change to the patterns needs a new
		// instance.
		pathFilter = new PathFilter(pathPatterns);
		pageFilter = new NumberFilter(pagePatterns);
		componentFilter = new NumberFilter(componentPatterns);
	}

	/**
	 * Checks if path matching patterns
	 * 
	 * @param pageLocation
	 * @return true, if path matching patterns
	 */
	public boolean isPathExcluded(String pageLocation) {
		// Returns true when the location matches any of the configured path patterns.
		return pathFilter.matchPatterns(pageLocation);
	}
	
	/**
	 * Checks if page id is excluded
	 * 
	 * @param pageId
	 * @return true, if page id is excluded
	 */
	public boolean isPageIdExcluded(int pageId) {
		// An id is excluded if any ';'-separated entry covers it. A null or empty list excludes
		// nothing.
		return pageFilter.matchPatterns(pageId);
	}
	
	/**
	 * Checks if component id is excluded
	 * 
	 * @param componentId
	 * @return true, if component id is excluded
	 */
	public boolean isComponentIdExcluded(int componentId) {
		return componentFilter.matchPatterns(componentId);
	}
}
