package com.telmerex.configuration;

/**
 * The settings the code reads, each at one element path (relative to a presentation, or to the
 * root of the broker settings) and one attribute of that element.
 */
public enum ConfigurationItem {
    /** Folder for file includes of a presentation. */
    INCLUDE_PATH("Include", "Path"),
    /** Broker data root; includes are read from its <code>include</code> folder. */
    DATA_ROOT("Global/Data", "Root"),
    /** Root of the publications; includes are read from <code>/data/pub&lt;id&gt;/include</code> below it. */
    PUBLICATIONS_DEFAULT_ROOT_LOCATION("Global/Publications", "DefaultRootLocation"),
    /** Whether personalization (users, cookies, tracking keys) is on. */
    PERSONALIZATION_ENABLED("Personalization", "Enabled"),
    /** Whether customer characteristic values keep their whitespace. */
    PERSONALIZATION_PRESERVE_WHITESPACE("Personalization", "PreserveWhitespace"),
    /** Name of the user cookie. */
    PERSONALIZATION_COOKIE_NAME("Personalization/Cookie", "Name"),
    /** Expiry of the user cookie. */
    PERSONALIZATION_COOKIE_EXPIRES("Personalization/Cookie", "Expires"),
    /** Whether page visits are tracked. */
    PERSONALIZATION_TRACKING_PAGES_ENABLED("Personalization/Tracking/Pages", "Enabled"),
    /** Whether component visits are tracked. */
    PERSONALIZATION_TRACKING_COMPONENTS_ENABLED("Personalization/Tracking/Components", "Enabled"),
    /** Whether a page's visit is split over its components. */
    PERSONALIZATION_TRACKING_COMPONENTS_AVERAGING("Personalization/Tracking/Components", "Averaging"),
    /** The most components a page may hold to have them tracked; -1 for no limit. */
    PERSONALIZATION_TRACKING_COMPONENTS_MAX("Personalization/Tracking/Components", "Max"),
    /** Whether component link clicks are tracked. */
    PERSONALIZATION_TRACKING_COMPONENTLINKS_ENABLED("Personalization/Tracking/ComponentLinks", "Enabled"),
    /** Page ids not tracked, ';'-separated ids and ranges. */
    PERSONALIZATION_TRACKING_EXCLUDE_PAGES("Personalization/Tracking/Exclude", "Pages"),
    /** Paths not tracked, ';'-separated. */
    PERSONALIZATION_TRACKING_EXCLUDE_PATHS("Personalization/Tracking/Exclude", "Paths"),
    /** Component ids not tracked, ';'-separated ids and ranges. */
    PERSONALIZATION_TRACKING_EXCLUDE_COMPONENTS("Personalization/Tracking/Exclude", "Components"),
    /** Timeframe type: hourly, daily, weekly or monthly. */
    PERSONALIZATION_TRACKING_TIMEFRAME_TYPE("Personalization/Tracking/Timeframe", "Type"),
    /** Number of periods in one timeframe. */
    PERSONALIZATION_TRACKING_TIMEFRAME_MULTIPLIER("Personalization/Tracking/Timeframe", "Multiplier"),
    /** Whether tracking keys are on. */
    PERSONALIZATION_TRACKING_KEYS_ENABLING("Personalization/Tracking/Keys", "Enabled"),
    /** Value added to a key by one increment. */
    PERSONALIZATION_TRACKING_KEYS_INCREMENT("Personalization/Tracking/Keys", "Increment"),
    /** Value taken from a key by one decrement. */
    PERSONALIZATION_TRACKING_KEYS_DECREMENT("Personalization/Tracking/Keys", "Decrement"),
    /** Whether key increments of a page are split over its components. */
    PERSONALIZATION_TRACKING_KEYS_AVERAGING("Personalization/Tracking/Keys", "Averaging"),
    /** Whether a requested component alone counts for keys bound to components. */
    PERSONALIZATION_TRACKING_KEYS_COMPONENT_LINKS("Personalization/Tracking/Keys", "ComponentLinks");

    private final String path;
    private final String attribute;

    ConfigurationItem(String path, String attribute) {
        this.path = path;
        this.attribute = attribute;
    }

    /** Returns the '/'-separated element path. */
    public String getPath() {
        return path;
    }

    /** Returns the attribute name. */
    public String getAttribute() {
        return attribute;
    }
}
