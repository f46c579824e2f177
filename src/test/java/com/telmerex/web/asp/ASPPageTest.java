package com.telmerex.web.asp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmerex.web.context.SiteIdentifier;

import org.junit.jupiter.api.Test;

public class ASPPageTest {

    /** An ASP page call: ids from a URI, its presentation, cookie name and expiry from the settings. */
    @Test
    public void answersTheBridgesCalls() {
        ASPPage page = new ASPPage(new SiteIdentifier("localhost", 8080, "/shop/index.asp"));
        assertEquals(2, page.getPresentationId());
        assertEquals(42, page.getItemId("tcm:7-42-64"));
        assertEquals(7, page.getPublicationId("tcm:7-42-64"));
        assertEquals(-1, page.getItemId("page 42"));
        assertEquals("WAI_TEST", page.getCookieName(1));
        assertEquals(3600, page.getCookieExpireTime(1));
        assertTrue(page.testObject("anything"));
        assertTrue(page.isPersonalizationEnabled());
    }

    /** Without settings the cookie takes its defaults; an unknown site has presentation id -1. */
    @Test
    public void defaultsForUnknownPresentations() {
        ASPPage page = new ASPPage(new SiteIdentifier("elsewhere", 80, "/"));
        assertEquals(-1, page.getPresentationId());
        assertEquals("WAI_2", page.getCookieName(2));
        assertEquals(39000, page.getCookieExpireTime(2));
        assertEquals("WAI_99", page.getCookieName(99));
        assertEquals(39000, page.getCookieExpireTime(99));
    }
}
