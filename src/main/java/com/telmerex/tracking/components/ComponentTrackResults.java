package com.telmerex.tracking.components;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentVisit;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.ComponentVisitDAO;
import com.telmerex.tracking.TrackResults;
import com.telmerex.user.User;
import com.telmerex.web.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements a class which returns tracking information for a specific page.
 *
 */
public class ComponentTrackResults extends TrackResults {
    private static Logger log = LoggerFactory.getLogger(ComponentTrackResults.class);

    /**
     * Stays null when the DAO lookup in the constructor fails; getTopResults then returns the
     * result object without setting its tracked components or timeframe.
     */
    ComponentVisitDAO cvDAO = null;

    /**
     * Constructor for the ComponentTrackResults
     * @param page (Page) The page for which to retrieve results
     */
    public ComponentTrackResults(Page page) {
        super(page);
        try {
            //use the publicationId such that the correct DAO is retrieved
            cvDAO = (ComponentVisitDAO) StorageManagerFactory.getDAO(page.getPublicationId(), StorageTypeMapping.COMPONENT_VISIT);
            log.debug("ComponentTrackResults: Retrieved ComponentVisitDAO instance: {}", cvDAO);
        } catch (StorageException e) {
            log.error("Error finding TrackedComponentHome", e);
        }

    }

    /**
     * Constructor for the results of all users of a presentation, without a page.
     * @param presentationId (int) The presentation for which to retrieve results
     */
    public ComponentTrackResults(int presentationId) {
        super(presentationId);
        try {
            cvDAO = (ComponentVisitDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.COMPONENT_VISIT);
        } catch (StorageException e) {
            log.error("Error finding TrackedComponentHome", e);
        }
    }

    /**
     * Returns the top 10 results for the current timeframe.
     * @param type (int) Specifies whether to get the top results for the user, or overall
     * @return ComponentTrackResult (com.telmerex.tracking.components.ComponentTrackResult)
     */
    public ComponentTrackResult getTopX(int type) {
        // Passing -1 selects the active timeframe; getTopResults treats any value of 0 or below
        // the same way.
        return getTopResults(-1, type, DEFAULT_RESULT_COUNT);
    }

    /**
     * Returns the top Y results for the current timeframe.
     *
     * @param nrOfResults (int) Number of results to return
     * @param type (int) Specifies whether to get the top results for the user, or overall
     * @return ComponentTrackResult (com.telmerex.tracking.components.ComponentTrackResult)
     */
    public ComponentTrackResult getTopResults(int type, int nrOfResults) {
        return getTopResults(-1, type, nrOfResults);
    }

    /**
     * Returns the top 10 results for the timeframe which was active X timeframes ago.
     * @param timeframesAgo (int) The number of timeframes ago
     * @param type (int) Specifies whether to get the top results for the user, or overall
     * @return ComponentTrackResult (com.telmerex.tracking.components.ComponentTrackResult)
     */
    public ComponentTrackResult getTopX(int timeframesAgo, int type) {
        return getTopResults(timeframesAgo, type, DEFAULT_RESULT_COUNT);
    }

    /**
     * Returns the top Y results for the timeframe which was active X timeframes ago.
     * @param timeframesAgo (int) The number of timeframes ago
     * @param type (int) Specifies whether to get the top results for the user, or overall
     * @param nrOfResults (int) The number of results to retrieve
     * @return ComponentTrackResult (com.telmerex.tracking.components.ComponentTrackResult)
     */
    public ComponentTrackResult getTopResults(int timeframesAgo, int type, int nrOfResults) {
        ComponentTrackResult result = new ComponentTrackResult();
        int timeframeId = timeframeController.getActiveTimeframe().getId();

        // Only positive offsets move back from the active timeframe id. For example, an active id
        // of 120 with timeframesAgo 3 queries id 117.
        if (timeframesAgo > 0)
            timeframeId -= timeframesAgo;

        try {
            List <ComponentVisit>cvList;

            // type 2 selects the results of the page's user only
            if (type == CURRENT_USER) {
                User user = page.getUser();
                cvList = cvDAO.findByUserAndTimeFrameId(user.getId(), timeframeId, nrOfResults);
            } else {
                cvList = cvDAO.findByTimeFrameId(timeframeId, nrOfResults);
            }

            // The array is sized to what the DAO returned, which can be fewer than nrOfResults.
            TrackedComponent[] results = new TrackedComponent[cvList.size()];
            for (int i = 0; i < cvList.size(); i++) {
                ComponentVisit daoResult = cvList.get(i);
                // The stored visit value is narrowed to float, so very large or very precise
                // values can lose precision.
                results[i] = new TrackedComponentImpl(daoResult.getTimeFrameId(), daoResult.getUserId(),
                                daoResult.getComponentId(), (float)daoResult.getVisitValue());
            }
            result.setTrackedComponents(results);
            result.setTimeframe(getTimeframe(timeframeId));
        } catch (StorageException e) {
            // Storage failures are logged at debug level only, and the caller still receives a
            // result object.
            log.debug("Error finding top component track results", e);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    /**
     * Re-initializes these results for the given page.
     * @param page the page
     */
    @Override
    public void setPage(Page page) {
        // Delegates to the base class init, so the page is set again through the same path as the
        // constructor.
        super.init(page);
    }

}
