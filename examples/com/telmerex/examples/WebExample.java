package com.telmerex.examples;

import com.telmerex.tracking.TrackResults;
import com.telmerex.tracking.componentlinks.ComponentLinkTrackResult;
import com.telmerex.tracking.componentlinks.ComponentLinkTrackResults;
import com.telmerex.tracking.componentlinks.TrackedComponentLink;
import com.telmerex.tracking.components.ComponentTrackResult;
import com.telmerex.tracking.components.ComponentTrackResults;
import com.telmerex.tracking.components.TrackedComponent;
import com.telmerex.tracking.dispatcher.TrackDispatcher;
import com.telmerex.tracking.pages.PageTrackResult;
import com.telmerex.tracking.pages.PageTrackResults;
import com.telmerex.tracking.pages.TrackedPage;
import com.telmerex.web.Page;
import com.telmerex.web.jsp.JSPPage;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Example of a Java web page on the WAI, served by embedded Jetty: each request for
 * <code>/?page=N</code> makes the page <code>tcm:1-N-64</code>, tracks it and prints its
 * presentation, user, request context and the top pages, components and component links.
 * Run: <code>mvn -q test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test
 * -Dexec.args="-cp target/classes:%classpath com.telmerex.examples.WebExample [PORT]"</code>.
 */
public class WebExample extends HttpServlet {

    /** Tracks the requested page and prints what the WAI knows of it. */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Page page = new JSPPage("tcm:1-" + request.getParameter("page") + "-64", request, response);
        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();
        if (page.getPresentation() == null) {
            out.println("no presentation matches " + request.getRequestURL());
            return;
        }
        TrackDispatcher.getInstance(page.getPresentation()).track(page);

        out.println("presentation=" + page.getPresentation().getPresentationId());
        out.println("user=" + (page.getUser() == null ? 0 : page.getUser().getId()));
        PageTrackResults pageResults = new PageTrackResults(page);
        ComponentTrackResults componentResults = new ComponentTrackResults(page);
        ComponentLinkTrackResults linkResults = new ComponentLinkTrackResults(page);
        for (int type : new int[] {TrackResults.ALL_USERS, TrackResults.CURRENT_USER}) {
            String who = type == TrackResults.ALL_USERS ? "all" : "user";
            PageTrackResult pages = pageResults.getTopX(type);
            out.println("timeframe=" + pages.getTimeframe().getId());
            out.print("pages." + who + "=");
            for (TrackedPage tracked : pages.getTrackedPages()) {
                out.print(tracked.getPageId() + ":" + tracked.getVisits() + " ");
            }
            out.print("\ncomponents." + who + "=");
            ComponentTrackResult components = componentResults.getTopX(type);
            for (TrackedComponent tracked : components.getTrackedComponents()) {
                out.print(tracked.getComponentId() + ":" + tracked.getVisitValue() + " ");
            }
            out.print("\nlinks." + who + "=");
            ComponentLinkTrackResult links = linkResults.getTopX(type);
            for (TrackedComponentLink tracked : links.getTrackedComponentLinks()) {
                out.print(tracked.getComponentId() + "<" + tracked.getReferringPageId() + ":" + tracked.getVisitValue() + " ");
            }
            out.println();
        }
        out.println(page.getContext().toHTMLString());
    }

    /**
     * Makes a Jetty server with this servlet on the port, 0 for any free port.
     *
     * @param port the port
     */
    public static Server createServer(int port) {
        Server server = new Server(port);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(WebExample.class, "/*");
        server.setHandler(handler);
        return server;
    }

    /** Serves the example on the port given as the argument, 8080 by default. */
    public static void main(String[] args) throws Exception {
        Server server = createServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Serving http://localhost:" + server.getURI().getPort() + "/?page=10");
        server.join();
    }
}
