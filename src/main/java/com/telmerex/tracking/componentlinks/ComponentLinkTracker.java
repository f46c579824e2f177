/*
 * Records one component link click for each tracking call. init must run first, because
 * invokeTracking calls the ComponentLinkClickDAO that init fetches as the default DAO.
 * invokeTracking copies the timeframe, user, requested component and source page ids from the
 * TrackData into a new ComponentLinkClick, then passes it to the DAO's update with a count of 1.
 * Storage failures are logged and not rethrown, so a failed click is lost without the caller
 * knowing.
 */
package com.telmerex.tracking.componentlinks;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentLinkClick;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.ComponentLinkClickDAO;
import com.telmerex.tracking.TrackData;
import com.telmerex.tracking.components.ComponentTracker;
import com.telmerex.web.Admin;
import com.telmerex.web.Presentation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracker for component link clicks.
 */
public class ComponentLinkTracker implements ComponentTracker
{
    private static Logger log = LoggerFactory.getLogger(ComponentLinkTracker.class);
    private ComponentLinkClickDAO clcDAO;

    @Override
    public void invokeTracking(TrackData trackData)
    {
        log.debug("ComponentLinkTracker invoked");

        ComponentLinkClick componentLinkClick = new ComponentLinkClick();
        componentLinkClick.setTimeFrameId(trackData.getTimeframeId());
        componentLinkClick.setUserId(trackData.getUserId());
        componentLinkClick.setComponentId(trackData.getRequestedComponentId());
        componentLinkClick.setReferringPageId(trackData.getSourcePageId());

        // A component id of 0 or less, such as an unset TrackData field, is only logged as a
        // warning and never reaches storage.
        if (componentLinkClick.getComponentId() > 0)
        {
            try
            {
                // Passes 1 as the count for this single click.
                this.clcDAO.update(componentLinkClick, 1);
            }
            catch (StorageException e)
            {
                log.error("ComponentLinkTracker.invokeTracking(): " + e.getMessage(), e);
            }
        }
        else
        {
            log.warn("ComponentLinkTracker.invokeTracking(): ComponentId was 0 or less");
        }
    }

    @Override
    public void init(Presentation presentation)
    {
        Admin.getInstance();
        try
        {
            this.clcDAO = (ComponentLinkClickDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.COMPONENT_LINK_CLICK);
            log.debug("PageVisitTracker: Retrieved TrackedComponentLinkHome instance: {}",
                    this.clcDAO);
        }
        catch (StorageException e)
        {
            // On failure clcDAO keeps its earlier value, which is null on a first init; only the
            // error is logged.
            log.error(e.getMessage(), e);
        }
    }
}
