/*
 * Tests Admin, the singleton that maps a requested site to a presentation and serves its settings.
 * The matching test builds site identifiers with the host in upper case and several protocol
 * spellings. The second test checks lookups by id, settings values and the product name. It also
 * checks that flushInstance makes getInstance build a new Admin.
 */
package com.telmerex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.web.context.SiteIdentifier;

import org.junit.jupiter.api.Test;

public class AdminTest {

    /**
     * Maps a missing presentation to -1 so that every case compares as an int.
     */
    private int presentationFor(String protocol, int port, String path) {
        Presentation p = Admin.getInstance().getPresentation(new SiteIdentifier(protocol, "LOCALHOST", port, path));
        return p == null ? -1 : p.getPresentationId();
    }

    /** The closest host by protocol, domain, port and path wins; a root-path host is only the fallback. */
    @Test
    public void matchesTheClosestHost() {
        // HTTP/1.1 still matches an http host, and /shop/cart/item.jsp falls under the /shop host
        // (2). The /news path matches only the root-path host (1).
        assertEquals(2, presentationFor("HTTP/1.1", 8080, "/shop/cart/item.jsp"));
        assertEquals(2, presentationFor("http", 8080, "/shop"));
        assertEquals(1, presentationFor("http", 8080, "/news/index.jsp"));
        // https on port 8443 selects presentation 3, while port 9090 matches no host at all.
        assertEquals(3, presentationFor("https", 8443, "/shop/cart"));
        assertEquals(-1, presentationFor("http", 9090, "/"));
        assertNull(Admin.getInstance().getPresentation((SiteIdentifier) null));
    }

    /** Presentations and their settings by id, the manifest and product name, and a flush that reloads. */
    @Test
    public void presentationsByIdAndFlush() {
        Admin admin = Admin.getInstance();
        assertEquals(3, admin.getPresentation(3).getPresentationId());
        assertNull(admin.getPresentation(4));
        assertEquals("include",
                ConfigurationHelper.getStringValue(admin.getConfiguration(1), ConfigurationItem.INCLUDE_PATH, null));
        assertNull(admin.getConfiguration(4));
        // Presentation 3's cookie name comes from its settings: WAI3.
        assertEquals("WAI3", admin.getPresentation(3).getCookieName());
        assertNotNull(admin.getManifestURL());
        assertEquals("Telmerex CD WAI", admin.getProductName());
        admin.flushInstance();
        Admin reloaded = Admin.getInstance();
        assertNotSame(admin, reloaded);
        // The reloaded instance rebuilds the same presentations from the settings.
        assertEquals(1, reloaded.getPresentation(1).getPresentationId());
    }
}
