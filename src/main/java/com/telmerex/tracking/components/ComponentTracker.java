package com.telmerex.tracking.components;

import com.telmerex.tracking.Tracker;

/**
 * Marker interface for Trackers that track the components on a page.
 *
 */
public interface ComponentTracker extends Tracker {

}
