package com.telmerex.storage;

import com.telmerex.broker.Broker;
import com.telmerex.broker.StorageException;
import com.telmerex.configuration.Configuration;
import com.telmerex.storage.dao.ComponentLinkClickDAO;
import com.telmerex.storage.dao.ComponentVisitDAO;
import com.telmerex.storage.dao.LinkInfoDAO;
import com.telmerex.storage.dao.PageVisitDAO;
import com.telmerex.storage.dao.PersonalizationDAO;
import com.telmerex.storage.dao.TimeFrameDAO;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out the data access objects of the tracking database that the broker settings name
 * (element <code>Global/Storage</code>, attributes <code>Url</code>, <code>User</code> and
 * <code>Password</code>).
 */
public class StorageManagerFactory {
    private static Logger log = LoggerFactory.getLogger(StorageManagerFactory.class);

    private static Map<Integer, Object> daos = new HashMap<Integer, Object>();

    /**
     * Returns the data access object of a type for the default database.
     *
     * @param type one of the {@link StorageTypeMapping} constants
     * @throws StorageException when no database is configured or the type is unknown
     */
    public static synchronized Object getDefaultDAO(int type) throws StorageException {
        Object dao = daos.get(type);
        if (dao == null) {
            Configuration config = Broker.getInstance().getConfiguration();
            if (config == null) {
                throw new StorageException("No broker configuration, so no tracking database");
            }
            Configuration storage = config.getChild("Global").getChild("Storage");
            String url = storage.getAttribute("Url", null);
            if (url == null) {
                throw new StorageException("No Url for the tracking database in Global/Storage");
            }
            String user = storage.getAttribute("User", "");
            String password = storage.getAttribute("Password", "");
            switch (type) {
                case StorageTypeMapping.TIMEFRAME: dao = new TimeFrameDAO(url, user, password); break;
                case StorageTypeMapping.PAGE_VISIT: dao = new PageVisitDAO(url, user, password); break;
                case StorageTypeMapping.COMPONENT_VISIT: dao = new ComponentVisitDAO(url, user, password); break;
                case StorageTypeMapping.COMPONENT_LINK_CLICK: dao = new ComponentLinkClickDAO(url, user, password); break;
                case StorageTypeMapping.LINK_INFO: dao = new LinkInfoDAO(url, user, password); break;
                case StorageTypeMapping.PERSONALIZATION: dao = new PersonalizationDAO(url, user, password); break;
                default: throw new StorageException("Unknown storage type " + type);
            }
            log.debug("Created {} for {}", dao.getClass().getSimpleName(), url);
            daos.put(type, dao);
        }
        return dao;
    }

    /**
     * Returns the data access object of a type for a publication. All publications share the
     * default database.
     *
     * @param publicationId the publication
     * @param type one of the {@link StorageTypeMapping} constants
     * @throws StorageException when no database is configured or the type is unknown
     */
    public static Object getDAO(int publicationId, int type) throws StorageException {
        return getDefaultDAO(type);
    }
}
