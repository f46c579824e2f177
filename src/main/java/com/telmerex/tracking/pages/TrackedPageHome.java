package com.telmerex.tracking.pages;

import com.telmerex.broker.StorageException;

import java.util.Vector;

/**
 * home interface for trackingPage
 */
@Deprecated
public interface TrackedPageHome {
  /**
   * Stores a new record. update adds visits to an existing one.
   */
  void store(TrackedPage trackedPage) throws StorageException;
  
  /**
   * Update tracked page
   * @param trackedPage
   * @param nrOfPages The number of page visits to add to the total.
   * @throws StorageException
   */
  void update(TrackedPage trackedPage, int nrOfPages) throws StorageException;
  
  // Get results for a timeframe based on all users
  Vector findByTimeframeId(int timeframeId, int timeframesAgo, int nrOfResults) throws StorageException;
  
  // Get results for a timeframe based on a particular user
  Vector findByUserAndTimeframeId(int userId, int timeframeId, int timeframesAgo, int nrOfResults) throws StorageException;
  
  /**
   * Looks up the single record keyed by page, user and timeframe.
   */
  TrackedPage findByPageUserAndTimeframeId(int pageId, int userId, int timeframeId) throws StorageException;
}
