package com.telmerex.tracking.dispatcher;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.personalization.TrackingKeys;
import com.telmerex.timeframes.Timeframe;
import com.telmerex.timeframes.TimeframeController;
import com.telmerex.tracking.Tracker;
import com.telmerex.tracking.filters.ExclusionFilter;
import com.telmerex.user.User;
import com.telmerex.util.TCMURI;
import com.telmerex.web.Admin;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.Context;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class which defines a dispatcher for the tracking framework.
 *
 */
public abstract class TrackDispatcher {
    private static Logger log = LoggerFactory.getLogger(TrackDispatcher.class);
    protected Presentation presentation = null;

    protected TimeframeController timeframeController = null;
    /**
     * -1 means no limit on components per page.
     */
    protected int maxComponents = -1;
    protected ExclusionFilter ef = null;
    /**
     * Stays null when the constructor gets a null presentation.
     */
    protected ArrayList trackers;
    /**
     * Holds one dispatcher per presentation id, stored as a string. The key "-1" is used when
     * there is no presentation. This class never removes entries, so a dispatcher lives as long as
     * the class.
     */
    protected static Hashtable instances = new Hashtable(3);

    /**
     * Constructor for TrackDispatcher.
     * @param presentationId (int) The ID of the Presentation from which to get the Configuration settings.
     */
    protected TrackDispatcher(int presentationId) {
        // If Admin returns null, the dispatcher is left uninitialised, as described below.
        this(Admin.getInstance().getPresentation(presentationId));
    }


    /**
     * Constructor for TrackDispatcher.
     * @param presentation The presentation for which to initialize the TrackDispatcher.
     */
    protected TrackDispatcher(Presentation presentation) {
        // Leaves trackers, ef and timeframeController null. EmptyTrackDispatcher overrides every
        // method that would use them.
        if (presentation == null) {
            return;
        }

        // A failure part way through is only logged. The dispatcher is still returned and cached,
        // with the fields set before the failure.
        try {
            // The list is created first, so it exists even if reading the configuration fails
            // later.
            trackers = new ArrayList(3);
            this.presentation = presentation;

            log.info("Initializing a TrackDispatcher for Presentation:{}",
                    presentation.getPresentationId());
            Configuration config = presentation.getConfiguration();
            //identify the exclusions
            String excludedPages = ConfigurationHelper.getStringValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_EXCLUDE_PAGES,"");
            String excludedPaths = ConfigurationHelper.getStringValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_EXCLUDE_PATHS,"");
            String excludedComponents = ConfigurationHelper.getStringValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_EXCLUDE_COMPONENTS,"");

            log.debug("TrackDispatcher(Presentation): ExcludedPages={}", excludedPages);
            log.debug("TrackDispatcher(Presentation): ExcludedPaths={}", excludedPaths);
            log.debug("TrackDispatcher(Presentation): ExcludedComponents={}", excludedComponents);

            //identify the maximum number of components on a page for component tracking
            this.maxComponents = ConfigurationHelper.getIntValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_COMPONENTS_MAX,-1);
            log.debug("TrackDispatcher(Presentation): MaxComponents: {}",this.maxComponents);

            //initialize the exclusion filter object
            this.ef = new ExclusionFilter(excludedPaths, excludedPages, excludedComponents);
            log.debug("TrackDispatcher(Presentation): ExclusionFilter: {}", ef);

            // Matching is case-sensitive. Any other value, such as "Weekly", falls back to daily.
            String typeStr = ConfigurationHelper.getStringValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_TIMEFRAME_TYPE,"daily");
            // timeframe types: 1 = hourly, 2 = daily, 4 = weekly, 8 = monthly
            int timeframeType = Timeframe.DAILY; //default to daily
            if (typeStr.equals("monthly")) {
                timeframeType = Timeframe.MONTHLY;
            } else if (typeStr.equals("weekly")) {
                timeframeType = Timeframe.WEEKLY;
            } else if (typeStr.equals("hourly")) {
                timeframeType = Timeframe.HOURLY;
            }
            log.debug("TrackDispatcher(Presentation): TimeFrameType: {}",timeframeType);
            int timeframeMultiplier = ConfigurationHelper.getIntValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_TIMEFRAME_MULTIPLIER,1);
            log.debug("TrackDispatcher(Presentation): TimeFrame Multiplier: {}",timeframeMultiplier);
            timeframeController = new TimeframeController(
                    presentation.getPresentationId(),
                    timeframeType,
                    timeframeMultiplier
            );

            log.debug("Started loading tracking mechanisms");

            // Trackers load last, so a configuration failure above means no trackers are loaded.
            loadTrackers(presentation);
        } catch (Throwable t) {
            log.error("Error in TrackDispatcher Constructor: " + t.getMessage(), t);
        }

    }

    /**
     * Adds a Tracker to the TrackDispatcher.
     * @param tracker (com.telmerex.tracking.Tracker)
     * @see com.telmerex.tracking.Tracker
     */
    public void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    /**
     * Removes a Tracker from the TrackDispatcher, if present.
     * @param tracker (com.telmerex.tracking.Tracker)
     * @see com.telmerex.tracking.Tracker
     */
    public void removeTracker(Tracker tracker) {
        // Removes the first equal entry. If the tracker is absent, the list is unchanged.
        trackers.remove(tracker);
    }

    /**
     * Tracks the given page.
     * @param page the page
     */
    public abstract void track(Page page);

    /**
     * Tracks a visit described by the given context, user and tracking keys.
     * @param context the context
     * @param user the user
     * @param trackingKeys the tracking keys for the component
     */
    public abstract void track(Context context, User user, TrackingKeys trackingKeys);

    /**
     * Factory method which returns a valid TrackDispatcher for the presentation id given.
     * @param presentationId The id of the Presentation from which to load the TrackDispatcher.
     * @return TrackDispatcher A valid TrackDispatcher
     */
    public static TrackDispatcher getInstance(int presentationId) {
        // Returns null only when an error is thrown. A null presentation yields the shared
        // EmptyTrackDispatcher.
        Admin admin = Admin.getInstance();
        try {
            log.debug("TrackDispatcher().getInstance(int) called with id: {}", presentationId);
            Presentation presentation = admin.getPresentation(presentationId);
            log.debug("TrackDispatcher.getInstance(int): Presentation: {}", presentation);
            return getInstance(presentation);
        } catch (Throwable t) {
            log.error("TrackDispatcher.getInstance(int) got error: " + t.getMessage(), t);
        }
        return null;
    }

    /**
     * Factory method which returns a valid TrackDispatcher for the given page URI.
     * @param pageURI the uri of the page
     * @return TrackDispatcher A valid TrackDispatcher
     */
    public static TrackDispatcher getInstance(String pageURI) {
        try {
            // An unparsable URI is logged, and the method returns null.
            TCMURI uri = new TCMURI(pageURI);
            Presentation presentation = Admin.getInstance().getPresentation(uri.getPublicationId());
            // fall back to a new Presentation when none is registered for this publication
            if (presentation == null) {
                presentation = new Presentation(null, uri.getPublicationId(), Admin.getInstance());
            }
            return getInstance(presentation);
        } catch (ParseException e) {
            log.error("An invalid uri was passed to TrackDispatcher:getInstance(String)" + pageURI, e);
        }
        return null;
    }

    /**
     * Factory method which returns the cached TrackDispatcher for the given Presentation, creating it when needed.
     *
     * @param presentation The Presentation from which to load the TrackDispatcher
     * @return TrackDispatcher A valid TrackDispatcher
     */
    public static TrackDispatcher getInstance(Presentation presentation) {
        log.debug("TrackDispatcher().getInstance(Presentation) called with Presentation: {}", presentation);
        // All calls without a presentation share the "-1" key, and so share one
        // EmptyTrackDispatcher.
        String presentationIdString = "-1";
        if (presentation != null) {
            presentationIdString = "" + presentation.getPresentationId();
        }

        TrackDispatcher instance = (TrackDispatcher) instances.get(presentationIdString);

        if (instance == null) {
            //use double-checked locking to prevent multiple instances being created by separate threads
            synchronized (TrackDispatcher.class) {
                instance = (TrackDispatcher) instances.get(presentationIdString);
                if (instance == null) {
                // Sometimes there is no presentation, hence the need for this check
                if (presentation != null) {
                    // The constructor, including tracker loading, runs while holding the class
                    // lock. Creating a dispatcher for one presentation blocks creation for all
                    // others.
                    instance = new SynchronousTrackDispatcher(presentation);
                } else {
                    instance = new EmptyTrackDispatcher(null);
                }
                instances.put(presentationIdString, instance);
                }
            }
        }

        return instance;
    }

    /**
     * Loads the Trackers specified in the Tracking Configuration object.
     * @param presentation The Presentation from which to load the Trackers
     * @see com.telmerex.tracking.Tracker
     */
    protected void loadTrackers(Presentation presentation) {
        log.debug("TrackDispatcher.loadTrackers(Presentation) started");
        Configuration config = presentation.getConfiguration();

        // The order here sets the order of the tracker list, which is the order trackers are
        // invoked. If all flags are false, no trackers are loaded.
        if (ConfigurationHelper.getBooleanValue(config,ConfigurationItem.PERSONALIZATION_TRACKING_COMPONENTS_ENABLED,false) ) {
            loadTracker("com.telmerex.tracking.components.ComponentVisitTracker", "components", presentation);
        }
        if (ConfigurationHelper.getBooleanValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_PAGES_ENABLED ,false)) {
            loadTracker("com.telmerex.tracking.pages.PageVisitTracker", "pages", presentation);
        }
        if (ConfigurationHelper.getBooleanValue( config,ConfigurationItem.PERSONALIZATION_TRACKING_COMPONENTLINKS_ENABLED ,false)) {
            loadTracker("com.telmerex.tracking.componentlinks.ComponentLinkTracker", "componentlinks", presentation);
        }

        log.debug("TrackDispatcher.loadTrackers(Presentation) ended");
    }

    /**
     * Loads and initializes a specific tracker.
     * @param className The name of the Tracker class to be loaded
     * @param identifier (unused)
     * @param presentation The Presentation instance from which to load the Tracker
     * @return Tracker The loaded Tracker
     * @see com.telmerex.tracking.Tracker
     */
    protected Tracker loadTracker(String className, String identifier, Presentation presentation) {
        log.debug("TrackDispatcher.loadTracker(String, String, Presentation) started");
        Tracker tracker = null;
        try {
            // The class is loaded by name and needs a public no-argument constructor.
            Class trackerClass = Class.forName(className);
            tracker = (Tracker) trackerClass.newInstance();
            // init runs before the tracker is added, so a tracker whose init throws is never
            // added.
            tracker.init(presentation);
            trackers.add(tracker);
            log.info("TrackDispatcher: Loaded tracker: {}", className);
        } catch (Exception e) {
            // The method then returns null, which loadTrackers ignores.
            log.error("TrackDispatcher: Could not load tracker: {}", className, e);

        }
        log.debug("TrackDispatcher.loadTracker(String, String, Presentation) ended");
        return tracker;
    }

}
