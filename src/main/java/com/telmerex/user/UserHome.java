/*
 * Declares storage for user records, looked up by id alone or within a presentation; every
 * operation can fail with StorageException.
 */
package com.telmerex.user;

import com.telmerex.broker.StorageException;

import java.util.Collection;

/**
 *
 * home interface for trackingUser
 */
@Deprecated
public interface UserHome {
  void create(User user) throws StorageException;
  
	User findByPrimaryKey(int id) throws StorageException;
	
	/**
	 * Returns a raw Collection, so callers cast its elements.
	 */
	Collection findAll(int presentationId) throws StorageException;
	
	User findByNameAndPresentationId(String name, int presentationId) throws StorageException;
	
	User findByUserIdAndPresentationId(int userId, int presentationId) throws StorageException;
	
	void remove(User user) throws StorageException;
	
	void update(User user) throws StorageException;
}
