/*
 * Records page visits. init fetches the page-visit DAO from the storage factory, and each
 * invokeTracking call builds a new visit from the page, timeframe and user ids in the track data
 * and passes it to the DAO update with a count of 1. init has to run before invokeTracking, since
 * the DAO is set only there.
 */
package com.telmerex.tracking.pages;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.PageVisit;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.PageVisitDAO;
import com.telmerex.tracking.TrackData;
import com.telmerex.web.Admin;
import com.telmerex.web.Presentation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <P>
 * Page Tracking.
 * 
 */
public class PageVisitTracker implements PageTracker {

  private static Logger log = LoggerFactory.getLogger(PageVisitTracker.class);

  /**
   * Set only in init, and left null if the DAO lookup throws.
   */
  private PageVisitDAO pageVisitDAO;

  public PageVisitTracker()
  {
  }

  @Override
  public void invokeTracking(TrackData trackData)
  {
    log.debug("PageVisitTracker invoked");

    PageVisit pageVisit = new PageVisit();

    pageVisit.setPageId(trackData.getPageId());
    pageVisit.setTimeFrameId(trackData.getTimeframeId());
    pageVisit.setUserId(trackData.getUserId());

    try
    {
      // Storage errors from this update are logged and not rethrown, so a failed write never
      // reaches the caller.
      pageVisitDAO.update(pageVisit, 1);
    }
    catch (StorageException e)
    {
      log.error("Error invoking tracking in PageVisitTracker", e);
    }
  }

  @Override
  public void init(Presentation presentation)
  {
    Admin.getInstance();
    try
    {
      pageVisitDAO = (PageVisitDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PAGE_VISIT);
      log.debug("PageVisitTracker: Retrieved TrackedPageHome instance: {}", pageVisitDAO);
    }
    catch (StorageException e)
    {
      log.error("Could not load DAO ", e);
    }
  }
}
