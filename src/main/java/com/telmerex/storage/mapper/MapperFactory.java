package com.telmerex.storage.mapper;

import com.telmerex.linking.LinkInfo;
import com.telmerex.storage.PageLinkInfo;
import com.telmerex.storage.PageVisit;
import com.telmerex.storage.TimeFrame;
import com.telmerex.timeframes.Timeframe;
import com.telmerex.tracking.pages.TrackedPageImpl;
import com.telmerex.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Maps the rows of the tracking database to the objects the rest of the code works with, and
 * back. A null maps to null.
 */
public class MapperFactory {

    /** Maps a stored user to a user. */
    public static User mapUserInstance(com.telmerex.storage.User stored) {
        if (stored == null) {
            return null;
        }
        User user = new UserImpl();
        user.setId(stored.getUserId());
        user.setPresentationId(stored.getPresentationId());
        user.setLogin(stored.getLogin());
        return user;
    }

    /** Maps a user to a row to store. */
    public static com.telmerex.storage.User mapUserInstance(User user) {
        if (user == null) {
            return null;
        }
        com.telmerex.storage.User stored = new com.telmerex.storage.User();
        stored.setUserId(user.getId());
        stored.setPresentationId(user.getPresentationId());
        stored.setLogin(user.getLogin());
        return stored;
    }

    /** Maps a stored timeframe to a timeframe. */
    public static Timeframe mapTimeframe(TimeFrame stored) {
        if (stored == null) {
            return null;
        }
        TimeframeImpl timeframe = new TimeframeImpl();
        timeframe.setId(stored.getId());
        timeframe.setPresentationId(stored.getPresentationId());
        timeframe.setType(stored.getType());
        timeframe.setMultiplier(stored.getMultiplier());
        timeframe.setStartTime(stored.getStartTime());
        timeframe.setEndTime(stored.getEndTime());
        return timeframe;
    }

    /** Maps a timeframe to a row to store. */
    public static TimeFrame mapTimeframe(Timeframe timeframe) {
        if (timeframe == null) {
            return null;
        }
        TimeFrame stored = new TimeFrame();
        stored.setId(timeframe.getId());
        stored.setPresentationId(timeframe.getPresentationId());
        stored.setType(timeframe.getType());
        stored.setMultiplier(timeframe.getMultiplier());
        stored.setStartTime(timeframe.getStartTime());
        stored.setEndTime(timeframe.getEndTime());
        return stored;
    }

    /** Maps page visit rows to tracked pages, in the same order. */
    public static Vector mapPageVisit(List<PageVisit> visits) {
        if (visits == null) {
            return null;
        }
        Vector<TrackedPageImpl> pages = new Vector<TrackedPageImpl>();
        for (PageVisit visit : visits) {
            pages.add(new TrackedPageImpl(visit.getTimeFrameId(), visit.getUserId(), visit.getPageId(), visit.getVisits()));
        }
        return pages;
    }

    /** Maps link info rows to the components on a page, in the same order. */
    public static List<LinkInfo> mapLinkInfoInstances(List<PageLinkInfo> rows) {
        if (rows == null) {
            return null;
        }
        List<LinkInfo> links = new ArrayList<LinkInfo>();
        for (PageLinkInfo row : rows) {
            links.add(new LinkInfo(row.getPublicationId(), row.getPageId(), row.getComponentId()));
        }
        return links;
    }
}
