package com.telmerex.tracking.pages;

import com.telmerex.tracking.Tracker;

/**
 * <P>
 * PageTracker.
 * 
 */
public interface PageTracker extends Tracker {

}
