package com.telmerex.tracking;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.TimeFrameDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.storage.mapper.TimeframeImpl;
import com.telmerex.timeframes.Timeframe;
import com.telmerex.timeframes.TimeframeController;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracking results class. Maintains statics for all results classes
 */
public abstract class TrackResults
{
    private static Logger log = LoggerFactory.getLogger(TrackResults.class);

    protected int presentationId;
    protected TimeframeController timeframeController;
    protected TimeFrameDAO timeframeDAO;

    protected int activeUserId;
    protected Page page;
    /**
     * ComponentLinkTrackResults treats any type other than CURRENT_USER as all users.
     */
    public static final int ALL_USERS = 1;
    public static final int CURRENT_USER = 2;
    public static final int DEFAULT_RESULT_COUNT = 10;

    /**
     * Construct a TrackResults object for a certain page
     *
     * @param page the Page to initialize the TrackResultsObject with
     */
    protected TrackResults(Page page)
    {
        super();
        this.init(page);
    }

    /**
     * Construct a TrackResults object for a presentation, without a page, so only the results of
     * all users can be read
     *
     * @param presentationId the presentation to read the results of
     */
    protected TrackResults(int presentationId)
    {
        super();
        this.presentationId = presentationId;
        try
        {
            this.timeframeDAO = (TimeFrameDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.TIMEFRAME);
        }
        catch (StorageException e)
        {
            log.error("Could not retrieve TimeFrameDAO", e);
        }
        this.timeframeController = new TimeframeController(presentationId);
    }

    /**
     * Sets the Page object of the TrackResults
     *
     * @param page the new page
     */
    public abstract void setPage(Page page);

    /**
     * Initializes the TrackResults instance for a (new) page
     *
     * @param page the page to get the presentation from
     */
    public void init(Page page)
    {
        // A null page leaves the object unchanged, including any controller built for an earlier
        // page.
        if (page != null)
        {
            Presentation presentation = page.getPresentation();

            if (presentation != null)
            {
                this.presentationId = presentation.getPresentationId();
            }
            else
            {
                // presentationId keeps its previous value (0 on first init), and the controller
                // below is still built with it.
                log.warn("TrackResults.init(): Presentation from page was null");
            }


            try
            {
                this.timeframeDAO = (TimeFrameDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.TIMEFRAME);
            }
            catch (StorageException e)
            {
                log.error("Could not retrieve TimeFrameDAO", e);
            }
            // Each init builds a new controller, which may close and create timeframes in storage.
            this.timeframeController = new TimeframeController(this.presentationId);
            this.page = page;
        }
    }

    protected Timeframe getTimeframe(int id)
    {
        Timeframe timeframe = null;

        try
        {
            timeframe = MapperFactory.mapTimeframe(this.timeframeDAO.findById(id));
        }
        catch (StorageException e)
        {
            log.info("Could not find a timeframe for id " + id, e);
        }
        finally
        {
            // The method never returns null: a new TimeframeImpl is used whenever timeframe is
            // still null.
            if (timeframe == null)
            {
                timeframe = new TimeframeImpl();
            }
        }
        return timeframe;
    }
}
