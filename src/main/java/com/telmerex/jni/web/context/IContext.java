package com.telmerex.jni.web.context;

import com.telmerex.web.context.SiteIdentifier;

import java.util.Enumeration;

/**
 * The request context calls open to the ASP bridge; see Context.
 */
public interface IContext {

    /** Returns the first value of a parameter, or null. */
    public String getParameterValue(String name);

    /** Returns the values of a parameter, or null. */
    public String[] getParameterValues(String name);

    /** Returns the parameter names. */
    public Enumeration getParameterNames();

    /** Sets a parameter to one value. */
    public void setParameter(String name, String value);

    /** Sets a parameter to several values. */
    public void setParameter(String name, String[] values);

    /** Returns the publication id. */
    public int getPublicationId();

    /** Returns the page id. */
    public int getPageId();

    /** Returns the site of the request. */
    public SiteIdentifier getSiteIdentifier();

    /** Returns the parameters as a URL query string. */
    public String toQueryString();

    /** Returns the parameters and site as HTML tables. */
    public String toHTMLString();
}
