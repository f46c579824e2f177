/*
 * Records component visits. init fetches the default ComponentVisit DAO and reads the averaging
 * flag from the presentation's configuration. invokeTracking then adds a visit value for each
 * component id in the TrackData, under the TrackData's user and timeframe. init must run first,
 * because only it sets the DAO and the flag.
 */
package com.telmerex.tracking.components;

import com.telmerex.broker.StorageException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.storage.ComponentVisit;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.ComponentVisitDAO;
import com.telmerex.tracking.TrackData;
import com.telmerex.web.Admin;
import com.telmerex.web.Presentation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentVisitTracker implements ComponentTracker {
    private static Logger log = LoggerFactory.getLogger(ComponentVisitTracker.class);
    private ComponentVisitDAO cvDAO;

    /**
     * When true, a visit of 1 is split evenly across the page's components; it stays false when
     * init gets no presentation.
     */
    private boolean averaging;
    /**
     * Implements ComponentTracker interface, just logs and invokes the tracking.
     * @param trackData (com.telmerex.tracking.TrackData)
     * @see com.telmerex.tracking.TrackData
     */
    @Override
    public void invokeTracking(TrackData trackData) {
        log.debug("ComponentVisitTracker invoked");
        // A single ComponentVisit is reused for every id, and only its component id changes
        // between DAO updates.
        ComponentVisit componentVisit = new ComponentVisit();
        componentVisit.setUserId(trackData.getUserId());
        componentVisit.setTimeFrameId(trackData.getTimeframeId());
        float incrementValue = 1;

        int[] componentIds = trackData.getComponentIds();

        if (componentIds != null && componentIds.length > 0) {
            if (averaging) {
                // Example: with 4 ids, each update adds 0.25. The divisor counts every array
                // entry, including ids of 0 that are skipped below.
                incrementValue = incrementValue / componentIds.length;
            }
            for (int i = 0; i < componentIds.length; i++) {
                componentVisit.setComponentId(componentIds[i]);
                // Id 0 is not stored. A StorageException on one id is logged, and the loop goes on
                // to the next id.
                if (componentVisit.getComponentId() != 0) {
                    try {
                        cvDAO.update(componentVisit, incrementValue);
                    } catch (StorageException e) {
                        log.error("Error invoking tracking", e);
                    }
                }
            }
        }
    }

    /**
     * Initializes the ComponentVisitTracker.
     * Loads the ComponentVisitDAO from the StorageManagerFactory.
     * @param presentation (com.telmerex.web.Presentation)
     */
    @Override
    public void init(Presentation presentation) {
        Admin.getInstance();
        try {
            cvDAO = (ComponentVisitDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.COMPONENT_VISIT);
        } catch (StorageException e) {
            log.error("Could not retrieve componentVisitDAO", e);
        }
        if (presentation != null) {
            averaging = ConfigurationHelper.getBooleanValue(presentation.getConfiguration(), ConfigurationItem.PERSONALIZATION_TRACKING_COMPONENTS_AVERAGING, false);
        } else {
            averaging = false;
        }
    }

}
