/*
 * A dispatcher that records nothing: construction and every tracking or tracker-management call
 * only log a warning. TrackDispatcher.getInstance creates it with a null presentation when no
 * presentation is available.
 */
package com.telmerex.tracking.dispatcher;

import com.telmerex.personalization.TrackingKeys;
import com.telmerex.tracking.Tracker;
import com.telmerex.user.User;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A TrackDispatcher implementation which does nothing but log.
 *
 */
public class EmptyTrackDispatcher extends TrackDispatcher {
    private static Logger log = LoggerFactory.getLogger(EmptyTrackDispatcher.class);

    /**
     * With null, the base constructor returns early, so the trackers list, filter and timeframe
     * controller stay unset; no override here uses them.
     */
    protected EmptyTrackDispatcher(Presentation presentation) {
        super(presentation);
        log.warn("EmptyTrackDispatcher called, so there is no Presentation available for tracking");
    }

    @Override
    public void track(Page page) {
        log.warn("EmptyTrackDispatcher.track(Page) called, and there is no Presentation available for tracking");
    }

    @Override
    public void track(Context context, User user, TrackingKeys trackingKeys) {
        log.warn("EmptyTrackDispatcher.track(context, user, trackingkeys) called, and there is no Presentation available for tracking");
    }

    /**
     * Overridden because the inherited add and remove use the trackers list, which is never
     * created for a null presentation.
     */
    @Override
    public void addTracker(Tracker tracker) {
        log.warn("EmptyTrackDispatcher.addTracker() called, and there is no Presentation available for tracking");
    }

    @Override
    public void removeTracker(Tracker tracker) {
        log.warn("EmptyTrackDispatcher.removeTracker() called, and there is no Presentation available for tracking");
    }

}
