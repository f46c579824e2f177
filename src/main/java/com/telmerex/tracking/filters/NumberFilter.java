package com.telmerex.tracking.filters;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Number filter functions
 * 
 */
public class NumberFilter {

	public static final String PATTERN_SEPARATOR = ";";

	protected String[] patterns = null;

	/**
	 * Constructor
	 * Parse patterns string and store in array
	 * 
	 * @param patternList
	 */
	public NumberFilter(String patternList) {
		patterns = parsePatterns(patternList);
	}

	@SuppressWarnings("unchecked")
	protected String[] parsePatterns(String patternList) {
		Vector v = new Vector();
		if (patternList != null) {
			StringTokenizer st = new StringTokenizer(patternList, PATTERN_SEPARATOR);
			while (st.hasMoreTokens()) {
				v.addElement(st.nextToken().trim());
			}
		}
		String[] patterns = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			patterns[i] = (String) v.elementAt(i);
		}
		return patterns;
	}
	
	/**
	 * Checks if id matches patterns
	 * @param id
	 * @return true, if id matches patterns
	 */
	public boolean matchPatterns(int id) {
		// Patterns are tried in order and the first hit wins, so order never changes the result.
		for (int i = 0; i < patterns.length; i++) {
			if (match(patterns[i], id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parse pattern to see if id in pattern
	 * @param pattern
	 * @param id
	 * @return true, if id found within parsed pattern
	 */
	public static boolean match(String pattern, int id) {
		if (pattern != null) {
			// A leading minus is read as a range dash. "-5" has an empty start, fails to parse and
			// never matches, so negative ids can't be listed.
			int dashIndex = pattern.indexOf("-");
			try {
				if (dashIndex != -1) {
					// Ranges are inclusive: "10-20" matches 10 and 20. "20-10" matches nothing.
					// Inner spaces such as "10 - 20" fail to parse and match nothing.
					int start = Integer.parseInt(pattern.substring(0, dashIndex));
					int end = Integer.parseInt(pattern.substring(dashIndex + 1, pattern.length()));
					if (id >= start && id <= end) {
						return true;
					}
				} else {
					int number = Integer.parseInt(pattern);
					if (number != id) {
						return false;
					}
					return true;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}
}
