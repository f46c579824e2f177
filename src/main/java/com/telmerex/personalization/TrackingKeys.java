package com.telmerex.personalization;

import com.telmerex.broker.StorageException;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.jni.personalization.ITrackingKeys;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.User;
import com.telmerex.storage.dao.PersonalizationDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.tracking.TrackData;
import com.telmerex.tracking.components.ComponentTracker;
import com.telmerex.util.ErrorList;
import com.telmerex.util.TCMURI;
import com.telmerex.web.Admin;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The TrackingKeys class offers methods to
 * get/increment/decrement/set keys in the database for Tracking Key purposes.
 * <p/>
 * Calls to increase, decrease and set key must first be performed before the key value is retrieved.
 */
public class TrackingKeys implements ComponentTracker, ITrackingKeys {
    private final static String KEY_SEPARATOR = ";";
    private static Logger log = LoggerFactory.getLogger(TrackingKeys.class);
    private int incrementValue;
    private int decrementValue;
    // The configured values; averaging divides these anew for each page render
    private int configuredIncrementValue;
    private int configuredDecrementValue;
    private boolean keysEnabled;

    // Container for the modified keys
    // Key: key name, value: the pending increase/decrease requests and explicitly set value of that key
    private Hashtable<String, KeyUpdateValues> modifiedKeys;
    //key is component ID and Value is Tracking Keys being tracked keys separated by ;
    private Hashtable<Integer, String> trackedComponentKeys = new Hashtable<>();
    private PersonalizationDAO personalizationDAO;
    private User user = null;
    private ErrorList errorList;
    private int decrementValueAllRequests;
    private boolean useComponentLinks = false;
    private boolean keyAveraging;

    /**
     * Construct a new TrackingKeys instance
     *
     * @param page the page whose user is tracked; this instance is registered on it
     */
    public TrackingKeys(Page page) {
        this(page.getUser());
        // The page holds this instance, so the tracking framework can reach it.
        page.setTrackingKeys(this);
    }

    /**
     * Construct a new TrackingKeys instance
     *
     * @param user the user whose keys are tracked
     */
    public TrackingKeys(com.telmerex.user.User user) {
        // Defaults are increment 1, decrement 0 and everything disabled. They apply whenever the
        // presentation or its configuration cannot be found.
        this.user = MapperFactory.mapUserInstance(user);
        errorList = new ErrorList();
        modifiedKeys = null;
        decrementValueAllRequests = 0;
        incrementValue = 1;
        decrementValue = 0;
        keysEnabled = false;
        log.info("Start TrackingKeys initialization");
        try {
            Admin admin = Admin.getInstance();
            // This checks the parameter, not the mapped field. A null user is recorded in the
            // error list instead of throwing.
            if (user != null) {
                Presentation presentation = admin.getPresentation(
                        user.getPresentationId());
                if (presentation != null) {
                    Configuration config = presentation.getConfiguration();

                    if (config != null) {
                        incrementValue = ConfigurationHelper.getIntValue(config, ConfigurationItem.PERSONALIZATION_TRACKING_KEYS_INCREMENT, 1);
                        decrementValue = ConfigurationHelper.getIntValue(config, ConfigurationItem.PERSONALIZATION_TRACKING_KEYS_DECREMENT, 0);
                        useComponentLinks = ConfigurationHelper.getBooleanValue(config, ConfigurationItem.PERSONALIZATION_TRACKING_KEYS_COMPONENT_LINKS, false);
                        keyAveraging = ConfigurationHelper.getBooleanValue(config, ConfigurationItem.PERSONALIZATION_TRACKING_KEYS_AVERAGING, false);
                        keysEnabled = ConfigurationHelper.getBooleanValue(config, ConfigurationItem.PERSONALIZATION_TRACKING_KEYS_ENABLING, false);
                    } else {
                        log.warn("Could not find a configuration for presentation " + user.getPresentationId());
                    }
                } else {
                    log.warn("Could not find find presentation " + user.getPresentationId());
                }
            } else {
                errorList.setError(
                        "TrackingKeys constructor(user)): illegal user, user was null");
            }
            log.info("keyAverage in Tracking Keys: " + keyAveraging);
            log.info("useComponentLinks in Tracking Keys: " + useComponentLinks);
        } catch (Exception e) {
            errorList.setError(
                    "TrackingKeys.start() exception at parse of incrementValue/decrementValue: " + e.getMessage(), e);
        }
        configuredIncrementValue = incrementValue;
        configuredDecrementValue = decrementValue;
        try {
            // A failure here is only logged. The DAO stays null, so getKey returns -1 and
            // executeUpdate records an error.
            personalizationDAO = (PersonalizationDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PERSONALIZATION);
            log.debug("TrackingKeys: Retrieved PersonalizationDAO instance: " + personalizationDAO);
        } catch (StorageException e) {
            log.error(e.getMessage(), e);
        }
        log.info("End init Tracking Keys");
    }

    /**
     * Increase the value of the specified key with the configured (default) value
     *
     * @param key the key name to increase in the database
     */
    public void incrementKey(String key) {
        // Each call clears the last error, so getErrorList reflects only the most recent
        // operation.
        errorList.resetLastError();
        KeyUpdateValues val;
        if (key != null && key.trim().length() != 0) {
            // The map is created lazily on the first request and reset to null after each flush.
            if (modifiedKeys == null) {
                modifiedKeys = new Hashtable<>();
                val = new KeyUpdateValues();
            } else {
                val = modifiedKeys.get(key);
                if (val == null) {
                    val = new KeyUpdateValues();
                }
            }
            // Requests only accumulate in memory. Storage is touched only by executeUpdate.
            val.incrIncrRequests();
            modifiedKeys.put(key, val);
            log.debug("TrackingKeys.incrementKey(): put key '" + key + "' in value table");
        } else {
            log.warn("TrackingKeys.incrementKey(): key parameter null or empty");
        }
    }

    /**
     * Decrease the value of the specified key with the configured (default) value
     *
     * @param key the key name to decrease in the database
     */
    public void decrementKey(String key) {
        errorList.resetLastError();
        KeyUpdateValues val;
        if (key != null && key.trim().length() != 0) {
            if (modifiedKeys == null) {
                modifiedKeys = new Hashtable<>();
                val = new KeyUpdateValues();
            } else {
                val = modifiedKeys.get(key);
                if (val == null) {
                    val = new KeyUpdateValues();
                }
            }
            val.incrDecrRequests();
            modifiedKeys.put(key, val);
            log.debug("TrackingKeys.decrementKey(): put key '" + key + "' in value dictonary");
        } else {
            log.warn("TrackingKeys.decrementKey(): key parameter null or empty.");
        }
    }

    /**
     * Set the current user's value of the specified key name to the supplied value.
     *
     * @param key   the key name to set in the database
     * @param value the value to set
     */
    public void setKey(String key, int value) {
        errorList.resetLastError();
        KeyUpdateValues val;
        if (key != null && key.trim().length() != 0) {
            if (modifiedKeys == null) {
                modifiedKeys = new Hashtable<>();
                val = new KeyUpdateValues();
            } else {
                val = modifiedKeys.get(key);
                if (val == null) {
                    val = new KeyUpdateValues();
                }
            }
            val.setExplicitValue(value);

            // set the number of decrement requests for this key
            val.decrDecrRequests(decrementValueAllRequests);
            modifiedKeys.put(key, val);
            log.debug("TrackingKeys.setKey(): put key '" + key + "' in value dictonary");
        } else {
            log.warn("TrackingKeys.setKey(): key parameter null");
        }
    }

    /**
     * Decrease the value of all keys in the database with the configured (default) value
     */
    public void decrementAllKeys() {
        // This only counts the request. The decrement itself is applied to all of the user's keys
        // in executeUpdate, multiplied by this count.
        decrementValueAllRequests++;
    }

    /**
     * Returns the number of "increments" for the specified key name.
     * <p/>
     * This method should be called always after calls to increase, decrease and set a key value.
     *
     * @param key the key name to retrieve from the database
     * @return the number of "increments" for the specified key name, -1 if key doesn't exists
     */
    public int getKey(String key) {
        try {
            log.info("TrackingKeys.getKey(String) started");
            int result;
            errorList.resetLastError();
            // A null or blank key returns 0, while a missing key or any error returns -1.
            if (key == null || key.trim().length() == 0) {
                log.warn("TrackingKeys.getKey(): key parameter null or empty.");
                result = 0;
            } else {
                // Both the user ID and the presentation ID must be positive before storage is
                // read.
                if (user != null && user.getUserId() > 0 && user.getPresentationId() > 0) {
                    if (personalizationDAO == null) {
                        errorList.setError("TrackingKeys.getKey(): couldn't get personalization DAO");
                        result = -1;
                    } else {
                        try {
                            if (configuredIncrementValue != 0) {
                                com.telmerex.storage.TrackingKey tk = personalizationDAO.findTrackingKeyByNameAndUser(key, user);
                                if (tk != null) {
                                    // Stored values are in units of the configured increment, and
                                    // the division truncates. A stored 7 with increment 3 returns 2.
                                    // The zero case is handled in the other branch.
                                    result = tk.getValue() / configuredIncrementValue;
                                } else {
                                    result = -1;
                                }
                            } else {
                                com.telmerex.storage.TrackingKey tk = personalizationDAO.findTrackingKeyByNameAndUser(key, user);
                                if (tk == null) {
                                    result = -1;
                                } else {
                                    // With a configured increment of 0 the raw stored value is returned,
                                    // which avoids dividing by zero.
                                    result = tk.getValue();
                                }
                            }


                        } catch (Exception e) {
                            errorList.setError(e);
                            result = -1;
                        }
                    }
                } else {
                    errorList.setError("TrackingKeys.getKey(): illegal user- or presentation ID value: " + user);
                    result = -1;
                }
            }
            return result;
        } catch (Throwable t) {
            log.error("TrackingKeys.getKey(String): " + t.getMessage(), t);
            return -1;
        }
    }

    /**
     * Increase the value of the specified key with the configured (default) value whenever a user
     * views a page containing a component with the id -componentId-
     */
    public void incrementKey(String key, int componentId) {
        if (!trackedComponentKeys.isEmpty() && trackedComponentKeys.containsKey(componentId)) {
            // A key already registered for the component is not added again. New keys go to the
            // front of the ";"-separated list.
            trackedComponentKeys.put(componentId, keyConcat(key, componentId));
        } else {
            // Registrations persist across flushes while keys are enabled. Only the disabled path
            // in executeUpdate clears them.
            trackedComponentKeys.put(componentId, key);
        }
    }

    /**
     * Increase the value of the specified key with the configured (default) value whenever a user
     * views a page containing a component pointed to by the tcmuri
     */
    public void incrementKey(String key, String componentURI) {
        try {
            TCMURI uri = new TCMURI(componentURI);
            // Only URIs of item type 16 are accepted. Other types and unparsable URIs are logged
            // and ignored.
            if (uri.getItemType() == TCMURI.COMPONENT_TYPE) {
                this.incrementKey(key, uri.getItemId());
            } else {
                log.warn("TrackingKeys.incrementKey was unsuccessful because the supplied URI didn't contain a component URI");
            }
        } catch (ParseException e) {
            log.warn("TrackingKeys.incrementKey could not parse supplied component URI");
        }
    }

    protected void incrementComponentKeys(TrackData trackData) {
        if (!keysEnabled) {
            return;
        }
        if (keyAveraging) {
            incrementValue = configuredIncrementValue;
            decrementValue = configuredDecrementValue;
            // Averaging applies only to a page render, where no component was requested. Requiring
            // at least one component also keeps the divisor above zero.
            if ((trackData.getComponentIds().length > 0) && (trackData.getRequestedComponentId() <= 0)) {
                // Divide the increment and decrement value with the number of tracked components in case a page is rendered and the
                // configuration option has been set. There should be no partial increment on any of the tracked components.
                incrementValue = (int) Math.ceil((double) incrementValue / trackData.getComponentIds().length);
                decrementValue = (int) Math.ceil((double) decrementValue / trackData.getComponentIds().length);
            }
        }
        int[] compidArray = null;
        // With component links enabled and a requested component, only that component counts, and
        // only if it is also among the page's components. Otherwise compidArray stays null and
        // nothing is incremented.
        if ((trackData.getRequestedComponentId() > 0) && useComponentLinks) {
            // Check if tracked component is on page and increment using that number instead of componentIds.
            for (int i = 0; i < trackData.getComponentIds().length; i++) {
                if (trackData.getComponentIds()[i] == trackData.getRequestedComponentId()) {
                    compidArray = new int[]{trackData.getRequestedComponentId()};
                    break;
                }
            }
        } else {
            compidArray = trackData.getComponentIds();
        }
        if (compidArray != null) {
            for (int compId : compidArray) {
                // Each key listed for a tracked component becomes one increment request. A
                // component appearing twice in the array increments its keys twice.
                if (trackedComponentKeys.containsKey(compId)) {
                    String keyValue = trackedComponentKeys.get(compId);
                    StringTokenizer strTokenizer = new StringTokenizer(keyValue, KEY_SEPARATOR);
                    while (strTokenizer.hasMoreTokens()) {
                        String key = strTokenizer.nextToken();
                        incrementKey(key);
                    }
                }
            }
        }
    }

    @Override
    public void init(Presentation presentation) {
        //We don't need to use event for initialization
    }

    @Override
    public void invokeTracking(TrackData trackData) {
        if (trackData != null) {
            // Component registrations are turned into increment requests first, so that this flush
            // writes them.
            incrementComponentKeys(trackData);
            executeUpdate();
            log.debug("Executing Tracking key updates");
        }

    }

    /**
     * Execute any outstanding "increment requests" and "decrement requests".
     */
    public void executeUpdate() {
        // When tracking keys are disabled, which is the default without configuration, all pending
        // requests and component registrations are discarded, not kept for later.
        if (!keysEnabled) {
            log.warn(
                    "Tracking Keys are disabled or no configuration entry found. Flushing the Tracking Keys cache.");
            if (modifiedKeys != null) {
                modifiedKeys.clear();
            }
            trackedComponentKeys.clear();
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("TrackingKeys.executeUpdate(): incrementValue: " + incrementValue + ", decrementValue: " + decrementValue);
            StringBuffer msg = new StringBuffer("TrackingKeys.executeUpdate() Keys found: ");
            if (trackedComponentKeys != null) {
                for (Iterator<String> it = trackedComponentKeys.values().iterator(); it.hasNext(); ) {
                    msg.append(it.next());
                    if (it.hasNext()) {
                        msg.append(", ");
                    }
                }
            }
            log.debug(msg.toString());
        }

        boolean decrementAll = false;
        errorList.resetLastError();
        // Same user precondition as getKey. Without it nothing is written and the pending requests
        // stay queued.
        if (user != null && user.getUserId() > 0 && user.getPresentationId() > 0) {
            if (personalizationDAO == null) {
                errorList.setError("TrackingKeys.executeUpdate(): couldn't get home instance");
                return;
            }
            if (modifiedKeys == null) {
                if ((trackedComponentKeys == null) || trackedComponentKeys.isEmpty()) {
                    log.info("TrackingKeys.executeUpdate(): no keys explicitly set.");
                }
            } else {
                com.telmerex.storage.TrackingKey tk;
                KeyUpdateValues val;
                log.debug("TrackingKeys.executeUpdate(): processing modified keys");
                Enumeration<String> modifiedKeysEnum = modifiedKeys.keys();
                while (modifiedKeysEnum.hasMoreElements()) {
                    String keyObj = modifiedKeysEnum.nextElement();
                    val = modifiedKeys.get(keyObj);
                    log.debug("TrackingKeys.executeUpdate(): found key: " + keyObj);
                    try {
                        tk = personalizationDAO.findTrackingKeyByNameAndUser(keyObj, user);
                        // An explicit value replaces the stored value. It is not added to it.
                        if (val.isSet()) { // an explicit set value...
                            if (val.getIncrRequests() > 0) {
                                val.decrDecrRequests(); // if there are increase requests then the
                                // value was explicitly set after an
                                // increase -> cancel one decrement request
                                // (the setValue of the object makes sure
                                // the set value overrides the incr-/decr
                                // results)
                                decrementAll = true;
                            }
                            int keyValue = val.getTotal(incrementValue, decrementValue);
                            log.debug("TrackingKeys.executeUpdate(): updating/creating for explicitly set key: " + keyObj);
                            if (tk != null) {
                                tk.setUserId(user.getUserId());
                                tk.setName(keyObj);
                                tk.setValue(keyValue);
                                personalizationDAO.update(tk);
                            } else {
                                tk = new com.telmerex.storage.TrackingKey();
                                tk.setUserId(user.getUserId());
                                tk.setName(keyObj);
                                tk.setValue(keyValue);
                                tk.setUser(user);
                                personalizationDAO.create(tk);
                            }
                        } else { // increase value or decrease value has been set
                            // Same handling as the explicit branch: one of this key's own
                            // decrement requests is cancelled, and one global decrement is queued.
                            if (val.getIncrRequests() > 0) {
                                val.decrDecrRequests(); // cancel one decrement
                                // request
                                decrementAll = true; // enable the decrement all
                                // requests
                            }
                            int keyValue = val.getIncrDecrValue(incrementValue, decrementValue);
                            log.debug("TrackingKeys.executeUpdate(): updating/creating: " + keyObj + ":" + keyValue);
                            if (tk != null) { // first found key
                                tk.setUserId(user.getUserId());
                                tk.setName(keyObj);
                                // Increments and decrements are added to the stored value, unlike
                                // an explicit set, which overwrites it.
                                tk.setValue(tk.getValue() + keyValue);
                                personalizationDAO.update(tk);
                                log.debug("Updating: " + tk);
                            } else {
                                // new key entered
                                tk = new com.telmerex.storage.TrackingKey();
                                tk.setUserId(user.getUserId());
                                tk.setName(keyObj);
                                tk.setValue(keyValue);
                                tk.setUser(user);
                                personalizationDAO.create(tk);
                                log.debug("Creating: " + tk);
                            }
                        }
                    } catch (StorageException e) {
                        errorList.setError("TrackingKeys.executeUpdate(): error at update/insert of tracking key '" + keyObj + "'", e);
                    }
                }
                // Pending requests are dropped here even for keys whose storage call failed above.
                // Those requests are not retried.
                modifiedKeys = null;
                if (decrementAll) {
                    decrementAll = false;
                    decrementValueAllRequests++;
                }
            }
            try {
                // Nothing is subtracted while decrementValue is 0, which is the default. For
                // example, decrementValue 2 with 3 queued requests subtracts 6 from every key of
                // the user.
                if (decrementValueAllRequests > 0 && decrementValue > 0) {
                    personalizationDAO.decrementTrackingKeysForUser(decrementValue * decrementValueAllRequests, user);

                }
                // This runs after every flush, so a key that reaches 0 or below is deleted. getKey
                // then returns -1 for it.
                personalizationDAO.removeTrackingKeysWithZeroAndLowerValuesForUser(user);
            } catch (StorageException e) {
                errorList.setError("TrackingKeys.executeUpdate(): StorageException at update/delete of general decrement requests.", e);
            } finally {
                // Cleared in finally, so queued global decrements never carry over to the next
                // flush, even after a storage error.
                decrementValueAllRequests = 0; // reset to zero.
            }
        } else {
            errorList.setError("executeUpdate(): illegal User- or presentation ID value");
        }
    }

    /**
     * Adds the key to the keys already tracked for the component, unless it is already contained.
     */
    private String keyConcat(String key, Integer componentId) {
        if (trackedComponentKeys.isEmpty()) {
            return key + KEY_SEPARATOR;
        } else {
            String concatKeys = trackedComponentKeys.get(componentId);
            // A key already in the existing list, as a whole name, leaves the list unchanged.
            if (concatKeys != null && (KEY_SEPARATOR + concatKeys + KEY_SEPARATOR).indexOf(KEY_SEPARATOR + key + KEY_SEPARATOR) != -1) {
                return concatKeys;
            }
            return key + KEY_SEPARATOR + concatKeys;
        }
    }

    public ErrorList getErrorList() {
        return errorList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TrackingKeys: ");
        sb.append(user);
        sb.append(", TrackedComponentKeys: [");
        if (trackedComponentKeys != null) {
            Integer key;
            Iterator<Integer> keyIterator = trackedComponentKeys.keySet().iterator();
            for (int i = 0; i < trackedComponentKeys.size(); i++) {
                key = keyIterator.next();
                sb.append(key).append("=").append(trackedComponentKeys.get(key));
                if (keyIterator.hasNext()) {
                    sb.append(", ");
                }
            }
        } else {
            sb.append("null");
        }
        sb.append("], ");
        sb.append(", ModifiedKeys: [");
        if (modifiedKeys != null) {
            String key;
            Iterator<String> keyIterator = modifiedKeys.keySet().iterator();
            for (int i = 0; i < modifiedKeys.size(); i++) {
                key = keyIterator.next();
                sb.append(key).append("=").append(modifiedKeys.get(key));
                if (keyIterator.hasNext()) {
                    sb.append(", ");
                }
            }
        } else {
            sb.append("null");
        }
        sb.append("], ");
        return sb.toString();
    }
}
