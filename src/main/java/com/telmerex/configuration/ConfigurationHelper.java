package com.telmerex.configuration;

/**
 * Reads the value of a {@link ConfigurationItem} from a Configuration, with a default for a null
 * Configuration or a missing value.
 */
public class ConfigurationHelper {

    /**
     * Returns the item's value as text.
     *
     * @param config the presentation or broker settings, may be null
     * @param item the item
     * @param defaultValue returned when there is no value
     */
    public static String getStringValue(Configuration config, ConfigurationItem item, String defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        for (String name : item.getPath().split("/")) {
            config = config.getChild(name);
        }
        return config.getAttribute(item.getAttribute(), defaultValue);
    }

    /**
     * Returns the item's value as a number; a value that is not a number gives the default.
     *
     * @param config the presentation or broker settings, may be null
     * @param item the item
     * @param defaultValue returned when there is no value
     */
    public static int getIntValue(Configuration config, ConfigurationItem item, int defaultValue) {
        String value = getStringValue(config, item, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the item's value as a boolean ("true" or "false").
     *
     * @param config the presentation or broker settings, may be null
     * @param item the item
     * @param defaultValue returned when there is no value
     */
    public static boolean getBooleanValue(Configuration config, ConfigurationItem item, boolean defaultValue) {
        String value = getStringValue(config, item, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
