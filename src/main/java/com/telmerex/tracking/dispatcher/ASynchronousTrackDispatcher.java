package com.telmerex.tracking.dispatcher;

import com.telmerex.personalization.TrackingKeys;
import com.telmerex.user.User;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.Context;

/**
 * Placeholder for an asynchronous TrackDispatcher; tracking is not implemented.
 *
 */
public class ASynchronousTrackDispatcher extends TrackDispatcher {

    /**
     * Constructor for ASynchronousTrackDispatcher.
     * @param presentation The presentation for which to initialize the TrackDispatcher
     */
    protected ASynchronousTrackDispatcher(Presentation presentation) {
        // TrackDispatcher.getInstance never creates this type. It only creates Synchronous and
        // Empty dispatchers.
        super(presentation);
    }

    @Override
    public void track(Page page) {
        // Every call throws, so this dispatcher cannot be used for tracking.
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void track(Context context, User user, TrackingKeys trackingKeys) {
        throw new UnsupportedOperationException("Not implemented");
    }

}
