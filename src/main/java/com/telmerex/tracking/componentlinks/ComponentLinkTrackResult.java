package com.telmerex.tracking.componentlinks;

import com.telmerex.timeframes.Timeframe;

/**
 * Bin for the results of a ComponentLinkTrack.
 * Since the tracking history is retrieved from the Tracking database in Telmerex, the Timeframe is supplied as well
 */
public class ComponentLinkTrackResult
{           
    private Timeframe timeframe;
    /**
     * Stays null when the lookup failed with a StorageException; otherwise it holds one entry per
     * stored row and may be empty.
     */
    private TrackedComponentLink[] trackedComponentLinks;

    public Timeframe getTimeframe()
    {
        return this.timeframe;
    }

    public void setTimeframe(Timeframe timeframe)
    {
        this.timeframe = timeframe;
    }

    public TrackedComponentLink[] getTrackedComponentLinks()
    {
        return this.trackedComponentLinks;
    }

    public void setTrackedComponentLinks(TrackedComponentLink[] trackedComponentLinks)
    {
        this.trackedComponentLinks = trackedComponentLinks;
    }
}
