package com.telmerex.web.jsp;

import com.telmerex.broker.StorageException;
import com.telmerex.user.UserManager;
import com.telmerex.web.Page;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.Context;
import com.telmerex.web.context.SiteIdentifier;

import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The adaptor for Java web pages: a Page over a servlet request and response. It fills the
 * context from the request and, where the page's presentation has personalization enabled,
 * identifies the user by the presentation's cookie, setting it on the response.
 */
public class JSPPage extends Page {
    private static Logger log = LoggerFactory.getLogger(JSPPage.class);

    private HttpServletRequest request;
    private HttpServletResponse response;

    /**
     * @param pageURI the URI of the page, for example <code>tcm:1-23-64</code>
     * @param request the request for the page
     * @param response the response to it
     */
    public JSPPage(String pageURI, HttpServletRequest request, HttpServletResponse response) {
        super(pageURI);
        this.request = request;
        this.response = response;
        context = new Context(new Hashtable<String, String[]>(request.getParameterMap()), publicationId, pageId,
                new SiteIdentifier(request.getProtocol(), request.getServerName(), request.getServerPort(), request.getRequestURI()));
        Presentation presentation = getPresentation();
        if (presentation != null && presentation.isPersonalizationEnabled()) {
            int userId = 0;
            try {
                userId = Integer.parseInt(getCookie(presentation.getCookieName()));
            } catch (NumberFormatException e) {
                log.debug("JSPPage: no user cookie {}, a new user is made", presentation.getCookieName());
            }
            try {
                user = UserManager.checkUser(presentation.getPresentationId(), userId, getRemoteUser());
            } catch (StorageException e) {
                log.error("JSPPage: could not identify the user", e);
            }
            if (user != null) {
                addCookie(presentation.getCookieName(), String.valueOf(user.getId()), presentation.getExpireDate());
            }
        }
    }

    /** Returns the request method, for example GET. */
    public String getMethod() {
        return request.getMethod();
    }

    /** Returns the value of the request's cookie with the name, or "". */
    public String getCookie(String name) {
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return "";
    }

    /** Returns the login of the remote user, or null. */
    public String getRemoteUser() {
        return request.getRemoteUser();
    }

    /** Returns the authentication type, or null. */
    public String getAuthType() {
        return request.getAuthType();
    }

    /** Returns the request path up to and including its last '/'. */
    public String getScriptName() {
        String uri = request.getRequestURI();
        return uri.substring(0, uri.lastIndexOf('/') + 1);
    }

    /** Sets a cookie on the response for the whole site, living age seconds. */
    public void addCookie(String name, String value, double age) {
        Cookie cookie = new Cookie(name, value);
        cookie.setMaxAge((int) age);
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    protected String getServerName() {
        return request.getServerName();
    }

    protected int getServerPort() {
        return request.getServerPort();
    }

    /** Returns the name of the settings file. */
    public String getConfigName() {
        return "cd_wai_conf.xml";
    }

    /** Returns the path info of the request, or null. */
    public String getPathInfo() {
        return request.getPathInfo();
    }

    /** Returns the server port. */
    public int getPortNumber() {
        return request.getServerPort();
    }

    /** Returns the request path. */
    public String getPath() {
        return request.getRequestURI();
    }

    /** Returns the server name. */
    public String getDomain() {
        return request.getServerName();
    }
}
