package com.telmerex.tracking.pages;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.PageVisitDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.tracking.TrackResults;
import com.telmerex.user.User;
import com.telmerex.web.Page;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageTrackResults extends TrackResults {
	
	private static Logger log = LoggerFactory.getLogger(PageTrackResults.class);

	private PageVisitDAO pageVisitDAO = null;
	
	public PageTrackResults(Page page) {
		super(page);
		
		// Init storage manager for DB access
		try {
			// If loading fails, pageVisitDAO stays null. getTopResults then fails inside its outer
			// catch and returns an empty result.
			pageVisitDAO = (PageVisitDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PAGE_VISIT);
      
			log.debug("PageVisitTracker: Retrieved TrackedPageHome instance: {}", pageVisitDAO);
		} catch(StorageException e) {
			log.error("Could not load DAO ", e);
		}
	}

	/**
	 * get top x results based on user
	 * 
	 * @return 10 top tracked pages
	 */
	public PageTrackResult getTopX(int type) {
		// -1 selects the active timeframe. The default size is 10 results.
		return getTopResults(-1, type, DEFAULT_RESULT_COUNT);
	}
	
	/**
	 * get top results based on user
	 * 
	 * @param nrOfResults (number of results desired)
	 * @return top tracked pages for number of results desired
	 */
	public PageTrackResult getTopResults(int type, int nrOfResults) {
		return getTopResults(-1, type, nrOfResults);
	}
	
	/**
	 * get top results based on time frames and user
	 * 
	 * @param timeframesAgo
	 * @return 10 top tracked pages
	 */
	public PageTrackResult getTopX(int timeframesAgo, int type) {
		return getTopResults(timeframesAgo, type, DEFAULT_RESULT_COUNT);
	}
	
	/**
	 * get top results based on time frame and user
	 * 
	 * @param timeframesAgo
	 * @param nrOfResults (number of results desired)
	 * @return top tracked pages
	 */
	public PageTrackResult getTopResults(int timeframesAgo, int type, int nrOfResults) {
		PageTrackResult result = new PageTrackResult();
		try {
			// get id of current timeframe
			int timeframeId = this.timeframeController.getActiveTimeframe().getId();
			// A value of zero or less keeps the active timeframe. For example, active id 12 with
			// timeframesAgo 3 gives 9. The raw timeframesAgo is still passed on to the DAO.
			if (timeframesAgo > 0) {
				timeframeId = timeframeId - timeframesAgo;
			}
			Vector v = null;
			try {

				// type 2: results for the current user only
				if (type == CURRENT_USER) {
					User user = this.page.getUser();
					v = MapperFactory.mapPageVisit(pageVisitDAO.findByUserAndTimeframeId(user.getId(), timeframeId, timeframesAgo, nrOfResults));
				} else {					
					v = MapperFactory.mapPageVisit(pageVisitDAO.findByTimeframeId(timeframeId, timeframesAgo, nrOfResults));
				}
			} catch (StorageException ee) {
				log.debug("Error getting page track top results", ee);
			}
			// v is null after a storage error. trackedPages is then left null, but the timeframe
			// is still set.
			if (v != null) {
				TrackedPage[] results = new TrackedPage[v.size()];
				for (int i = 0; i < v.size(); i++) {
					results[i] = (TrackedPage)v.elementAt(i);
				}
				result.setTrackedPages(results);
			}
			result.setTimeframe(getTimeframe(timeframeId));
		} catch (Exception e) {
			log.debug("Error getting page track top results", e);
		}
		return result;
	}
	
	@Override
	public void setPage(Page p) {
		super.init(p);
	}

}
