package com.telmerex.tracking.componentlinks;

/*
 * The TrackedComponentLink holds information for the number of
 * times a Component on a certain Page is requested by a certain 
 * User, during a certain timeframe.
 */
/**
 * Interface for the Tracked Component Link class
 */
public interface TrackedComponentLink
{

	/**
	 * Returns the Timeframe Id
	 */
	public int getTimeframeId();


	/**
	 * Method setTimeframeId.
	 * @param timeframeId The Timeframe Id
	 */
	public void setTimeframeId(int timeframeId);


	/**
	 * Returns the User Id
	 */
	public int getUserId();


	/**
	 * Method setUserId.
	 * @param userId The User Id
	 */
	public void setUserId(int userId);


	/**
	 * Method getComponentId.
	 * @return int
	 */
	public int getComponentId();


	/**
	 * Method setComponentId.
	 * @param componentId The Component Id
	 */
	public void setComponentId(int componentId);


	/**
	 * Method getReferringPageId.
	 * @return int
	 */
	public int getReferringPageId();

	/**
	 * Method setReferringPageId.
	 * @param pageId The Page Id
	 */
	public void setReferringPageId(int pageId);

	
	/**
	 * Returns the Visit Value.
	 */
	public int getVisitValue();

	/**
	 * Method setVisitValue.
	 * @param visitValue The Visit Value
	 */
	public void setVisitValue(int visitValue);

}
