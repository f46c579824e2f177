package com.telmerex.jni.web.asp;

import com.telmerex.web.Presentation;

/**
 * The page calls open to the ASP bridge; see ASPPage.
 */
public interface IASPPage {

    /** True when personalization is on. */
    public boolean isPersonalizationEnabled();

    /** Returns the item id of a URI, -1 when it can't be parsed. */
    public int getItemId(String itemURI);

    /** Returns the publication id of a URI, -1 when it can't be parsed. */
    public int getPublicationId(String itemURI);

    /** Returns the presentation of the page's site, or null. */
    public Presentation getPresentation();

    /** Returns the id of the presentation of the page's site, -1 when there is none. */
    public int getPresentationId();

    /** Returns the cookie expiry of a presentation. */
    public int getCookieExpireTime(int presentationId);

    /** Returns the cookie name of a presentation. */
    public String getCookieName(int presentationId);

    /** True when the object can be handed over and logged. */
    public boolean testObject(Object o);
}
