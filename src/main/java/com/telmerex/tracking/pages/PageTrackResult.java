/*
 * Holds one timeframe and its tracked pages, filled in by the top-results queries.
 */
package com.telmerex.tracking.pages;

import com.telmerex.timeframes.Timeframe;

public class PageTrackResult {
	
	private Timeframe timeframe;
	/**
	 * Stays null when the page-visit lookup returned nothing or failed.
	 */
	private TrackedPage[] trackedPages;
	
	public Timeframe getTimeframe() {
		return timeframe;
	}
	public void setTimeframe(Timeframe timeframe) {
		this.timeframe = timeframe;
	}
	public TrackedPage[] getTrackedPages() {
		return trackedPages;
	}
	public void setTrackedPages(TrackedPage[] trackedPages) {
		this.trackedPages = trackedPages;
	}
}
