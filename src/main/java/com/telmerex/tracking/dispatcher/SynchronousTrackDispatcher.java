package com.telmerex.tracking.dispatcher;

import com.telmerex.broker.StorageException;
import com.telmerex.linking.LinkInfo;
import com.telmerex.personalization.TrackingKeys;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.LinkInfoDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.tracking.TrackData;
import com.telmerex.tracking.components.ComponentTracker;
import com.telmerex.tracking.pages.PageTracker;
import com.telmerex.user.User;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dispatcher which dispatches to the trackers synchronously, i.e. in the thread where it is called.
 *
 */
public class SynchronousTrackDispatcher extends TrackDispatcher {
    private static Logger log = LoggerFactory.getLogger(SynchronousTrackDispatcher.class);

    /**
     * Constructor for SynchronousTrackDispatcher.
     * @param presentation The presentation for which to initialize the TrackDispatcher
     */
    protected SynchronousTrackDispatcher(Presentation presentation) {
        super(presentation);
    }

    /**
     * Runs the actual tracking process for the context, user and tracking keys of the page.
     * @param page (com.telmerex.web.Page) The page to be tracked
     */
    @Override
    public void track(Page page) {
        // Requires a non-null page. A null context from the page is handled in the overload.
        track(page.getContext(), page.getUser(), page.getTrackingKeys());
    }

    /**
     * Runs the actual tracking process.
     * This method encapsulates a number of steps.
     * 1. Check if page is excluded, through path or id
     * 2. Retrieve the LinkInfoDAO to retrieve the LinkInfo collection.
     * 3. Retrieve the LinkInfo objects for this page and identify the component IDs on the page.
     * 4. Create a TrackData object and invoke the page trackers.
     * 5. If present, filter the component ID list of the TrackData object.
     * 6. Invoke the component trackers and the tracking keys.
     * @param context the context
     * @param user the user
     * @param trackingKeys the tracking keys for the component
     * @see com.telmerex.personalization.TrackingKeys
     */
    @Override
    public void track(Context context, User user, TrackingKeys trackingKeys) {
        try {
            log.debug("SynchronousTrackDispatcher.track(): Tracking started for presentation: {}", presentation.getPresentationId());
            log.debug("SynchronousTrackDispatcher.track(): Context: {}", context);
            log.debug("SynchronousTrackDispatcher.track(): User: {}", user);
            log.debug("SynchronousTrackDispatcher.track(): TrackingKeys: {}", trackingKeys);

            if (context != null) {

                // Pages with an id below 1 are never tracked. The path check runs only when both
                // id checks pass.
                if ((context.getPageId() < 1) || (ef.isPageIdExcluded(context.getPageId()) || ef.isPathExcluded(context.getSiteIdentifier().getPath()))) {
                    log.debug("SynchronousTrackDispatcher.track(): The page is excluded by path or id");
                    return;
                }

                //identify the page itself
                TrackData trackData = new TrackData();
                trackData.setPageId(context.getPageId());
                // With no user, the user id stays at the TrackData default.
                if (user != null) {
                    trackData.setUserId(user.getId());
                }

                //identify the components on this page.
                LinkInfoDAO linkInfoDAO = (LinkInfoDAO) StorageManagerFactory.getDAO(context.getPublicationId(), StorageTypeMapping.LINK_INFO);

                if ((context.getPageId() != -1) && (linkInfoDAO != null)) {
                    ArrayList al = new ArrayList(3);
                    // If the lookup fails, the ids collected so far are kept and tracking
                    // continues with them.
                    try {
                        Iterator it = MapperFactory.mapLinkInfoInstances(
                                linkInfoDAO.findByPage(context.getPublicationId(), context.getPageId())
                        ).iterator();
                        while (it.hasNext()) {
                            LinkInfo linkInfo = (LinkInfo) it.next();
                            al.add(new Integer(linkInfo.getComponentId()));
                        }
                    } catch (StorageException e) {
                        log.error("Could not determine components on the page", e);
                    }
                    int[] componentIds = new int[al.size()];
                    for (int i = 0; i < componentIds.length; i++) {
                        componentIds[i] = ((Integer)al.get(i)).intValue();
                        log.debug("SynchronousTrackDispatcher.track(): Added componentId {} to TrackData", componentIds[i]);
                    }
                    trackData.setComponentIds(componentIds);
                } else {
                    if (context.getPageId() == -1) {
                        log.debug("SynchronousTrackDispatcher.track(): Page Id was -1, so Components on page could not be determined");
                    }
                    if (linkInfoDAO == null) {
                        log.debug("SynchronousTrackDispatcher.track(): PageLinkInfoHome was null, so Components on page could not be determined");
                    }
                    // Always sets a non-null array, so the later length checks can rely on it.
                    trackData.setComponentIds(new int[0]);
                }

                log.debug("SynchronousTrackDispatcher.track: QueryString of Context: {}", context.toQueryString());
                // A ComponentId that is not a number is ignored, and the requested component id is
                // left unset.
                if (context.getParameterValue("ComponentId") != null) {
                    try {
                        trackData.setRequestedComponentId(Integer.parseInt(context.getParameterValue("ComponentId")));
                        log.debug("SynchronousTrackDispatcher.track: Got ComponentId from QueryString: {}", context.getParameterValue("ComponentId"));
                    } catch (NumberFormatException nfe) {}
                }

                // The same rule applies to SourcePageId: a value that does not parse leaves it
                // unset.
                if (context.getParameterValue("SourcePageId") != null) {
                    try {
                        trackData.setSourcePageId(Integer.parseInt(context.getParameterValue("SourcePageId")));
                        log.debug("SynchronousTrackDispatcher.track: Got SourcePageId from QueryString: {}", context.getParameterValue("SourcePageId"));
                    } catch (NumberFormatException nfe) {}
                }

                trackData.setPresentationId(presentation.getPresentationId());
                trackData.setTimeframeId(timeframeController.getActiveTimeframe().getId());

                //loop over the available trackers and invoke the pagetrackers
                log.debug("SynchronousTrackDispatcher.track(): finished preparing data, starting to invoke trackers");

                // Page trackers run before the component limit and the exclusion filter. They see
                // the unfiltered ids and also run on pages with too many components.
                for (int i = 0; i < trackers.size(); i++) {
                    if (trackers.get(i) instanceof PageTracker) {
                        PageTracker pt = (PageTracker) trackers.get(i);
                        pt.invokeTracking(trackData);
                    }
                }

                // -1 means no limit. The limit is checked against the unfiltered count. For
                // example, with a maximum of 5, a page with 6 components is skipped even if 2 of
                // them are excluded.
                if (maxComponents == -1 || trackData.getComponentIds().length <= maxComponents) {
                    //now invoke the componenttrackers if necessary
                    trackData.setComponentIds(clearFilteredComponentIds(trackData.getComponentIds()));

                    if (trackData.getComponentIds().length > 0) {
                        for (int i = 0; i < trackers.size(); i++) {
                            Object tracker = trackers.get(i);
                            log.debug("SynchronousTrackDispatcher.track(): Invoking tracker: {}", tracker.getClass().getName());
                            if (tracker instanceof ComponentTracker) {
                                ComponentTracker ct = (ComponentTracker) tracker;
                                ct.invokeTracking(trackData);
                            }
                        }
                    } else {
                        log.debug("SynchronousTrackDispatcher.track(): No component ids available in TrackData, ComponentTrackers not invoked");
                    }
                } else {
                    log.debug("SynchronousTrackDispatcher.track(): Too many components on the page, ComponentTrackers are not invoked");
                    // This return also skips the tracking keys below.
                    return;
                }
                // Tracking keys run even when no component ids remain after filtering.
                if (trackingKeys != null) {
                    trackingKeys.invokeTracking(trackData);
                } else {
                    log.info("TrackDispatcher: Could not invoke tracking on Component Tracking Keys");
                }

            } else {
                log.debug("Context was null skipping tracking, please make sure Page is correctly initialized");
            }
        } catch (Throwable t) {
            log.error("SynchronousTrackDispatcher: got Error: " + t.getMessage(), t);

        }

    }

    /**
     * Filters the Component IDs using the ExclusionFilter
     * @param ids (int[]) The component Ids to filter
     * @see com.telmerex.tracking.filters.ExclusionFilter
     * @return int[] An array with only those IDs that are not excluded
     */
    private int[] clearFilteredComponentIds(int[] ids) {
        // Keeps the input order and any duplicate ids.
        ArrayList v = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            if (!ef.isComponentIdExcluded(ids[i])) {
                v.add(new Integer(ids[i]));
                log.debug("SynchronousTrackDispatcher.clearFilteredComponentIds(): Kept Component {}",ids[i]);
            } else {
                log.debug("SynchronousTrackDispatcher.clearFilteredComponentIds(): Filtered Component {}",ids[i]);
            }
        }
        int[] filteredIds = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            filteredIds[i] = ((Integer)v.get(i)).intValue();
        }
        return filteredIds;
    }

}
