/*
 * Deprecated contract for loading, storing and finding TrackedComponentLink records, each
 * identified by component, page, user and timeframe ids, as the finder parameters show. Both
 * Vector finders take a count and an offset for paging. Every method may throw StorageException.
 */
package com.telmerex.tracking.componentlinks;

import com.telmerex.broker.StorageException;

import java.util.Vector;

/**
 * Functionality for the Home interface of a TrackedComponentLink object
 */
@Deprecated
public interface TrackedComponentLinkHome {
	public void load(TrackedComponentLink trackedComponentLink) throws StorageException;
	public void store(TrackedComponentLink trackedComponentLink) throws StorageException;
	public void update(TrackedComponentLink trackedComponentLink, int count) throws StorageException;

	/**
	 * The return type is a raw Vector, so the signature does not fix its element type.
	 */
	public Vector findByTimeframeId(int timeframeId, int count, int offset) throws StorageException;
	public Vector findByUserAndTimeframeId(int userId, int timeframeId, int count, int offset) throws StorageException;
	public TrackedComponentLink findByComponentPageUserAndTimeframeId(int componentId, int pageId, int userId, int timeframeId) throws StorageException;
	public TrackedComponentLink findByPrimaryKey(int componentId, int pageId, int userId, int timeframeId) throws StorageException;
}
