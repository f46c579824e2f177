package com.telmerex.tracking.filters;

/**
 * Path filter functions. Patterns are ';'-separated like NumberFilter's; a pattern matches its own
 * path and every path below it, and a '*' in it stands for any characters.
 */
public class PathFilter {

	protected String[] patterns = null;

	/**
	 * Constructor
	 * Parse patterns string and store in array
	 *
	 * @param patternList
	 */
	public PathFilter(String patternList) {
		patterns = new NumberFilter(patternList).patterns;
	}

	/**
	 * Checks if path matches patterns
	 * @param path
	 * @return true, if path matches one of the patterns
	 */
	public boolean matchPatterns(String path) {
		if (path == null) {
			return false;
		}
		for (int i = 0; i < patterns.length; i++) {
			String pattern = patterns[i];
			if (pattern.length() == 0) {
				continue;
			}
			if (pattern.indexOf('*') != -1) {
				String regex = "\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E";
				if (path.matches(regex)) {
					return true;
				}
			} else if (path.equals(pattern) || path.startsWith(pattern.endsWith("/") ? pattern : pattern + "/")) {
				return true;
			}
		}
		return false;
	}
}
