package com.telmerex.timeframes;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.TimeFrameDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.storage.mapper.TimeframeImpl;
import com.telmerex.web.Admin;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central class for handling the timeframes, e.g. initializing them and persisting them in
 * the tracking database.
 */
public class TimeframeController
{
    private static Logger log = LoggerFactory.getLogger(TimeframeController.class);
    /**
     * Stays 0 until init() runs; every DAO lookup below uses this value.
     */
    int presentationId=0;
	private Timeframe activeTimeframe;

    /**
     * The type and multiplier the controller was made for; 0 when it takes those of the last
     * stored timeframe.
     */
    private int timeframeType;
    private int timeframeMultiplier;

	protected TimeFrameDAO timeframeDAO;

	private Admin admin;

    /**
     * Creates a new TimeframeController for presentation with ID presentationId and loads its latest Timeframes
     * @param presentationId The presentation for which the Timeframe has to be loaded
     * @param timeframeType The type of the timeframe that needs to be returned, see class Timeframe
     * @param timeframeMultiplier The multiplier of the needs to be returned
     * @see Timeframe
     */
    public TimeframeController(int presentationId, int timeframeType, int timeframeMultiplier) {
        super();
        // init() must come first, because loadTimeframe reads presentationId and timeframeDAO,
        // which only init() assigns.
        init(presentationId);
        this.timeframeType = timeframeType;
        this.timeframeMultiplier = timeframeMultiplier;
        loadTimeframe(timeframeType, timeframeMultiplier);
        log.debug("Ended TimeframeController(int, int)");
    }

    /**
     * Creates a new TimeframeController and loads the latest timeframe for presentation with ID presentationId
     * @param presentationId The presentation for which the TimeFrame needs to be loaded
     */
    public TimeframeController(int presentationId)
    {
        super();
        init(presentationId);
        loadTimeframe();
    }

    private void init(int presentationId)
    {
        this.presentationId = presentationId;
        this.admin = Admin.getInstance();
        try
        {
            // If this lookup fails, the error is logged and timeframeDAO is left unassigned.
            this.timeframeDAO = (TimeFrameDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.TIMEFRAME);
        }
        catch (StorageException e)
        {
            log.error("Could not retrieve TimeFrameDAO", e);
        }
    }

    /**
	 * Loads the last Timeframe of the presentation and uses it if it is still active.
	 * Otherwise expired timeframes are closed and new ones are created until an active one exists.
	 * If no usable timeframe is found a new TimeFrame is created.
	 */
	protected void loadTimeframe(int timeframeType, int timeframeMultiplier)
	{
        TimeframeImpl timeframe = null;
        Date now = new Date();

        try
        {
            // If the storage call throws, timeframe stays null, so a fresh timeframe starting now
            // is created below.
            timeframe = (TimeframeImpl) MapperFactory.mapTimeframe(this.timeframeDAO.findLastByPresentationId(this.presentationId));
            log.info("TimeframeController.loadTimeframe(): Loaded latest timeframe from Database for presentation: " + timeframe);
        }
        catch (StorageException e)
        {
            log.error("TimeframeController.loadTimeframe(): " + e.getMessage(), e);
        }

        if (timeframe != null)
        {
            if (timeframe.getId() > 0)
            {
                // A stored timeframe of another type or multiplier is not continued. It is
                // replaced by an empty TimeframeImpl, so the branch below starts a new timeframe
                // at the current time.
                if (timeframe.getType() == timeframeType && timeframe.getMultiplier() == timeframeMultiplier)
                {
                    if (timeframe.isActive()) // The timeframe in the database is active so we can continue with it
                    {
                        log.info("TimeframeController.loadTimeframe(): The last timeframe in the database for presentation " + this.presentationId + " is active");
                        this.activeTimeframe = timeframe;
                        return; // We got an active timeframe so we can stop now
                    }
                }
                else
                {
                    timeframe = new TimeframeImpl();
                }
            }
        }
        else
        {
            timeframe = new TimeframeImpl();
        }

        try
        {
            // Only a stored timeframe (id > 0) that started before now is rolled forward. Anything
            // else gets a brand-new timeframe starting now.
            if (timeframe.getId() > 0 && timeframe.getStartTime().before(now))
            {
                // Each pass closes one expired timeframe and stores its successor. A gap of
                // several periods therefore gives one stored timeframe per period, in order, until
                // one is active or has not yet expired.
                while (!timeframe.isActive() && timeframe.getExpireTime().before(now))// This timeframe has expired we should create new ones
                {
                    log.debug("TimeframeController.loadTimeFrame(int, int) while-loop");
                    // The end time is the expire time, not the current time.
                    timeframe.setEndTime(timeframe.getExpireTime());
                    this.timeframeDAO.close(MapperFactory.mapTimeframe(timeframe)); // Add an end date to this timeframe

                    Date startDate = timeframe.calculateStartTime(timeframe);
                    timeframe = new TimeframeImpl();
                    timeframe.setStartTime(startDate);
                    timeframe.setPresentationId(this.presentationId);
                    timeframe.setType(timeframeType);
                    timeframe.setMultiplier(timeframeMultiplier);
                
                    // The stored copy returned by create replaces the local one, so the next pass
                    // and activeTimeframe work with the persisted id.
                    timeframe = (TimeframeImpl) MapperFactory.mapTimeframe(this.timeframeDAO.create(MapperFactory.mapTimeframe(timeframe)));
                    log.info("TimeframeController.loadTimeframe(): A new timeframe for presentation " + this.presentationId + " is created in the database:" + timeframe);

                }
                log.debug("TimeframeController.loadTimeFrame(int, int) ended while loop");
            }
            else
            {
                timeframe = new TimeframeImpl();
                timeframe.setStartTime(now);
                timeframe.setPresentationId(this.presentationId);
                timeframe.setType(timeframeType);
                timeframe.setMultiplier(timeframeMultiplier);
                timeframe= (TimeframeImpl) MapperFactory.mapTimeframe(this.timeframeDAO.create(MapperFactory.mapTimeframe(timeframe)));
            }
            // This is only reached when every storage call succeeded. After a StorageException the
            // previous activeTimeframe is kept.
            this.activeTimeframe=timeframe;

        } catch(StorageException e)
        {
            log.error("TimeframeController.loadTimeframe(): A new timeframe for presentation " + this.presentationId + " could not be created: " + timeframe, e);
        }

        log.debug("Ended TimeframeController.loadTimeFrame(int, int)");
	}



    /**
     * Loads or creates the TimeFrame and updates it as neccesary.
     * @see Timeframe
     */
    protected void loadTimeframe() {
        Timeframe t = null;
        try
        {
            t = MapperFactory.mapTimeframe(this.timeframeDAO.findLastByPresentationId(this.presentationId));
        }
        catch (StorageException e)
        {
            // The stored type is unknown, so nothing is loaded; getActiveTimeframe tries again.
            return;
        }
        // An id of 0 counts as no stored timeframe.
        if (t == null || t.getId() == 0)
        {
	        // No stored timeframe: fall back to daily with multiplier 1
	        loadTimeframe(Timeframe.DAILY, 1);
        }
        else
        {
	        // The type and multiplier of the last stored timeframe are reused.
	        loadTimeframe(t.getType(), t.getMultiplier());
        }
    }

    /**
     * Returns the current Timeframe. If it is no longer active a new one is made.
     * @see Timeframe
     * @return current TimeFrame
     */
    public Timeframe getActiveTimeframe()
    {
        if (this.activeTimeframe == null)
        {
            // Nothing was loaded, e.g. after a storage failure: load again as the constructor did.
            if (this.timeframeType > 0)
            {
                loadTimeframe(this.timeframeType, this.timeframeMultiplier);
            }
            else
            {
                loadTimeframe();
            }
            if (this.activeTimeframe == null)
            {
                // Storage still fails: an empty timeframe, not kept, so the next call loads again.
                return new TimeframeImpl();
            }
        }

        if (!this.activeTimeframe.isActive())
        {
            // Reloading may close expired timeframes and create new ones in storage.
            loadTimeframe(this.activeTimeframe.getType(), this.activeTimeframe.getMultiplier());
        }

     
        return this.activeTimeframe;
    }

    
}
