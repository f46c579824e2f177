/*
 * Plays one ASP page request against the running service and prints what each call returns. It
 * starts the admin service first and stops it at the end, because every call in between needs it.
 * It builds a page for a fixed site and page URI, then gets a user and a request context. It
 * queues a tracking-key increment and a characteristic value, and tracks the page. Finally it
 * reads back the key, the characteristic, an include file and the stored page visits.
 */
package com.telmerex.examples;

import com.telmerex.personalization.CustomerCharacteristics;
import com.telmerex.personalization.TrackingKeys;
import com.telmerex.storage.PageVisit;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.PageVisitDAO;
import com.telmerex.timeframes.TimeframeController;
import com.telmerex.tracking.dispatcher.TrackDispatcher;
import com.telmerex.user.User;
import com.telmerex.user.UserManager;
import com.telmerex.web.Content;
import com.telmerex.web.asp.ASPAdmin;
import com.telmerex.web.asp.ASPPage;
import com.telmerex.web.context.Context;
import com.telmerex.web.context.SiteIdentifier;

/**
 * Stands in for the ASP host (IIS with its Java bridge), which can't run here: starts the service
 * as the bridge does, then makes the calls one ASP page request makes and prints what each returns.
 * Run: <code>mvn -q test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test
 * -Dexec.args="-cp target/classes:%classpath com.telmerex.examples.ASPExample"</code>.
 */
public class ASPExample {

    /** Plays one ASP page request for page 42 of publication 1 on http://localhost:8080/. */
    public static void main(String[] args) throws Exception {
        // The first argument is passed on as the RMI listener port without checking it; with no
        // argument the port is 50123.
        ASPAdmin.main(new String[] {"-rmiListenerPort=" + (args.length > 0 ? args[0] : "50123")});
        String pageURI = "tcm:1-42-64";
        SiteIdentifier site = new SiteIdentifier("HTTP/1.1", "localhost", 8080, "/news/index.asp");

        ASPPage page = new ASPPage(site);
        // This id picks the cookie settings, the user and the timeframe used further down.
        int presentationId = page.getPresentationId();
        System.out.println("presentation id: " + presentationId);
        System.out.println("item id: " + page.getItemId(pageURI) + ", publication id: " + page.getPublicationId(pageURI));
        System.out.println("cookie: " + page.getCookieName(presentationId) + ", expires: " + page.getCookieExpireTime(presentationId));
        System.out.println("testObject: " + page.testObject(site));

        User user = UserManager.checkUser(presentationId, 0, null);
        System.out.println("user id: " + user.getId());

        Context context = new Context(pageURI, site);
        context.setParameter("section", "news");
        System.out.println("context: " + context);

        TrackingKeys trackingKeys = new TrackingKeys(user);
        trackingKeys.incrementKey("news");
        CustomerCharacteristics characteristics = new CustomerCharacteristics(user);
        characteristics.setValue("city", " Delft ");
        // The value is written here, so the fresh CustomerCharacteristics read later sees it.
        characteristics.executeUpdate();

        // Tracking runs after the key increment is queued, with the same TrackingKeys object.
        TrackDispatcher.getInstance(pageURI).track(context, user, trackingKeys);
        System.out.println("tracking key news: " + trackingKeys.getKey("news"));
        // The quotes show whether the surrounding spaces of " Delft " were kept or trimmed.
        System.out.println("characteristic city: '" + new CustomerCharacteristics(user).getValue("city") + "'");
        System.out.println("include welcome.txt: " + new Content(context.getPublicationId()).textFileInclude("welcome.txt").trim());

        PageVisitDAO visits = (PageVisitDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PAGE_VISIT);
        // Only visits stored in the presentation's active timeframe are listed.
        int timeframeId = new TimeframeController(presentationId).getActiveTimeframe().getId();
        for (PageVisit visit : visits.findByUserAndTimeframeId(user.getId(), timeframeId, 0, 10)) {
            System.out.println("stored page visits: page " + visit.getPageId() + ", user " + visit.getUserId() + ", visits " + visit.getVisits());
        }
        ((ASPAdmin) ASPAdmin.getInstance()).stop();
    }
}
