package com.telmerex.tracking.componentlinks;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentLinkClick;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.ComponentLinkClickDAO;
import com.telmerex.tracking.TrackResults;
import com.telmerex.user.User;
import com.telmerex.web.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Results class. Maintains functionality for fetching the results of the top viewed Components
 */
public class ComponentLinkTrackResults extends TrackResults {
    private static Logger log = LoggerFactory.getLogger(ComponentLinkTrackResults.class);
    private ComponentLinkClickDAO clcDAO;
	/**
	 * Instantiate a new TrackResults object
	 *
	 * @param page The page to track results for.
	 */
	public ComponentLinkTrackResults(Page page) {
		// super(page) runs init first, so timeframeController exists before clcDAO is fetched.
		// page must not be null, because the line below dereferences it.
		super(page);
        try
        {
            // The DAO is bound to the publication of this constructor's page. setPage does not
            // change it.
            this.clcDAO = (ComponentLinkClickDAO)StorageManagerFactory.getDAO(page.getPublicationId(), StorageTypeMapping.COMPONENT_LINK_CLICK);
	        log.debug("ComponentLinkTrackResults: Retrieved ComponentLinkClickDAO instance: {}", this.clcDAO);
        }
        catch (StorageException e)
        {
	        log.error("Error getting TrackedComponentLinkHome", e);
        }
    }

	/**
	 * Returns the top clicked components for this presentation, for all users or the current user.
	 * The type defines which TrackResults will be returned. DEFAULT_RESULT_COUNT results are returned.
	 *
	 * @param type Can be TrackResults.ALL_USERS or TrackResults.CURRENT_USER
	 * @return the results from the tracking
	 */
	public ComponentLinkTrackResult getTopX(int type) {
		// -1 selects the current timeframe.
		return getTopResults(-1, type, DEFAULT_RESULT_COUNT);
	}

	/**
	 * Returns the top clicked components for this presentation, for all users or the current user.
	 * The type defines which TrackResults will be returned. How many components is defined in nrOfResults.
	 *
	 * @param type Can be TrackResults.ALL_USERS or TrackResults.CURRENT_USER
	 * @param nrOfResults How many results you want
	 * @return the results from the tracking
	 */
	public ComponentLinkTrackResult getTopResults(int type, int nrOfResults) {
		return getTopResults(-1, type, nrOfResults);
	}

	/**
	 * Returns the top clicked components for this presentation, for all users or the current user.
	 * The type defines which TrackResults will be returned. DEFAULT_RESULT_COUNT results are returned.
	 *
	 * @param type Can be TrackResults.ALL_USERS or TrackResults.CURRENT_USER
	 * @param timeframesAgo Determines how many timeframes ago the information is displayed
	 * @return the results from the tracking
	 */
	public ComponentLinkTrackResult getTopX(int timeframesAgo, int type) {
		return getTopResults(timeframesAgo, type, DEFAULT_RESULT_COUNT);
	}

	/**
	 * Returns the top clicked components for this presentation, for all users or the current user.
	 * The type defines which TrackResults will be returned. How many components is defined in nrOfResults.
	 *
	 * @param type Can be TrackResults.ALL_USERS or TrackResults.CURRENT_USER
	 * @param timeframesAgo Determines how many timeframes ago the information is displayed
	 * @param nrOfResults How many results you want
	 * @return componentLinkTrackResult The results from the tracking
	 */
	public ComponentLinkTrackResult getTopResults(int timeframesAgo, int type, int nrOfResults) {
		ComponentLinkTrackResult result=new ComponentLinkTrackResult();
		TrackedComponentLink[] results = null;

		// Getting the active timeframe may roll timeframes forward and write them to storage.
		int timeframeId = this.timeframeController.getActiveTimeframe().getId();
		// Older timeframes are reached by subtracting from the id: an active id of 57 with
		// timeframesAgo 2 queries id 55. This relies on consecutive ids per presentation. Zero or
		// a negative value keeps the current id.
		if (timeframesAgo > 0) {
			timeframeId = timeframeId - timeframesAgo;
		}

        try
        {

            List<ComponentLinkClick> clcList;
            // Any type other than CURRENT_USER queries all users.
            if (type == CURRENT_USER)
            {
                User user = this.page.getUser();
                clcList = this.clcDAO.findByUserAndTimeFrameId(user.getId(), timeframeId, nrOfResults);
            }
            else
            {
                clcList = this.clcDAO.findByTimeFrameId(timeframeId, nrOfResults);
            }
            // One TrackedComponentLinkImpl is built per row, in the order the DAO returns them.
            results = new TrackedComponentLink[clcList.size()];
            for (int i=0; i< clcList.size(); i++)
            {
                ComponentLinkClick daoResult = clcList.get(i);
                results[i] = new TrackedComponentLinkImpl(daoResult.getTimeFrameId(), daoResult.getUserId(), daoResult.getComponentId(), daoResult.getReferringPageId(), daoResult.getVisitValue());
            }

            result.setTrackedComponentLinks(results);

        }
        catch (StorageException e)
        {
            log.error("Error getting top results", e);
        }

		// The timeframe is set even when the lookup failed, so getTimeframe() on the result is
		// never null.
		result.setTimeframe(getTimeframe(timeframeId));
		return result;
	}

    /**
     * Convenience method for setting the page for the TrackResults instance
     *
     * @param page The new page
     */
    @Override
    public void setPage(Page page)
    {
        // Re-running init creates a new TimeframeController for the new page's presentation.
        super.init(page);
    }
}
