package com.telmerex.tracking.components;

import com.telmerex.timeframes.Timeframe;

/**
 * Filled by ComponentTrackResults: the top components and the timeframe they were read for.
 */
public class ComponentTrackResult {

    private Timeframe timeframe;
    private TrackedComponent[] trackedComponents;

    /** Returns the timeframe the results were read for. */
    public Timeframe getTimeframe() {
        return timeframe;
    }

    /** Sets the timeframe the results were read for. */
    public void setTimeframe(Timeframe timeframe) {
        this.timeframe = timeframe;
    }

    /** Returns the components, highest value first; null when the lookup failed. */
    public TrackedComponent[] getTrackedComponents() {
        return trackedComponents;
    }

    /** Sets the components. */
    public void setTrackedComponents(TrackedComponent[] trackedComponents) {
        this.trackedComponents = trackedComponents;
    }
}
