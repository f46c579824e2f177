package com.telmerex.web;

import com.telmerex.personalization.TrackingKeys;
import com.telmerex.user.User;
import com.telmerex.util.TCMURI;
import com.telmerex.web.context.Context;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Page class is an abstract representation of a internet page.
 * <p>
 * An instance of this class will be created for each page. The
 * adaptor class will be responsible for initialising this object
 * and for determining what goes into what field.
 * <p>
 * Details such as Request and Response objects are then neatly
 * tucked away in subclasses so that details can be handled
 * consistently by the WAI though they may not be the same
 * type of objects (i.e. JSP PageContext).
 * <p>
 * If functionality needs to be added or removed the Page
 * abstract class can be expanded. Meanwhile the adapters should
 * <i>also</i> be updated so that they fill all the fields.
 */
public abstract class Page
{
	/** Logging: */
	private static Logger log = LoggerFactory.getLogger(Page.class);

	/**
	 * Set by the adaptor. It stays null until setTrackingKeys is called.
	 */
	private TrackingKeys trackingKeys;

	/** Points to the configuration for this Page */
	protected Presentation presentation;

	/** Id of Page (Component Presentation or Category)*/
	protected int pageId;

    /** ID of CM Publication from which page originates */
    protected int publicationId;

    /**
     * Stored the User object (if any) that the adaptor can create
     * and populate. Otherwise sticks with a null.
     * <p>
     * This is set by the adaptor.
     */
    protected User user = null;

    /**
     * Must be set by the subclass before getPresentation is called, because that method reads the
     * site identifier from it.
     */
    protected Context context;

    /**
     * When the URI cannot be parsed, pageId and publicationId keep their default of 0.
     */
    public Page(String uri)
    {
        try
        {
            TCMURI tcmURI = new TCMURI(uri);
            // The item id of the URI becomes the page id, which getId returns.
            this.pageId = tcmURI.getItemId();
            this.publicationId = tcmURI.getPublicationId();
        }
        catch (ParseException e)
        {
            log.warn("Tried to construct a page with invalid uri " + uri + ", will use default values instead");
        }
    }

    public Page(int pageId, int publicationId)
    {
        this.pageId = pageId;
        this.publicationId = publicationId;
    }

    /**
	 * Don't set the presentation, Controller should match the Page to it's
	 * presentation. Automatically match the presentation to the Page.
	 *
	 *
	 * @see Controller
	 * @return the Presentation Object matching this Page
	 */

    public Presentation getPresentation()
	{
		// The result is resolved once and cached. If no presentation matches, the field stays null
		// and the lookup is repeated on the next call.
		if (presentation == null)
			presentation = Admin.getInstance().getPresentation
					(this.getContext().getSiteIdentifier());
		return presentation;
	}

    public int getPublicationId()
    {
        return publicationId;
    }

    /**
	 * Getter for property user.
	 *
	 * @return Value of property user.
	 */
	public User getUser()
	{
		return user;
	}

    /**
	 * Method that abstracts the method information away. When using specific
	 * adaptors the details are escaped.
	 * <p>
	 * In web environments this is usually GET or POST.
	 *
	 * @return String containing method.
	 */
	public abstract String getMethod();

    /**
	 * Returns the cookie value for the given cookiename.
	 *
	 * @return String containing the cookie content. If no cookie is present the
	 *         empty string is returned.
	 */
	public abstract String getCookie(String name);

    /**
	 * Returns the identity of the remote user.
	 *
	 * @return String containing the ID of the remote user.
	 */
	public abstract String getRemoteUser();

    /**
	 * Returns the authorization type of the remote user.
	 *
	 * @return String containing the password authorisation type.
	 */
	public abstract String getAuthType();


    /**
	 * Gets the full path of the script currently executing. Can be combined
	 * with the getPathInfo() method to get the complete URL, of which it returns
	 * the part preceding the query string.
	 * <p>
	 * (the query string is the last part of the URL, after the question mark)
	 *
	 * @return String containing the file url up to the script, but not including
	 *         the script filename. Example:
	 *         <p>
	 *         <code>/path/</code>
	 */
	public abstract String getScriptName();

    /**
	 * Sets a cookie with a certain name and value. Also sets lifetime.
	 *
	 * @param name
	 *            name for the cookie
	 * @param value
	 *            value for the cookie
	 * @param age
	 *            time in seconds until cookie expires
	 */
	public abstract void addCookie(String name, String value, double age);

    /**
	 * Returns the name of the server this page is located on.
	 *
	 * @return String containing the server name.
	 */
	protected abstract String getServerName();

    /**
	 * Returns the portNumber of the server this page is located on.
	 *
	 * @return the server's portNumber.
	 */
	protected abstract int getServerPort();

    /**
	 * Returns the name of the configuration file to use for this request.
	 *
	 * @return String containing the ConfigurationName for this Presentation.
	 */
	public abstract String getConfigName();

    /**
	 * After the filename part of the URL comes the path info. This is a sequence
	 * of characters starting with a <code>'/'</code> and is interpreted by
	 * the server as the following: <ul> <li>if a script is invoked,
	 * getPathInfo() of the environment returns
	 * {@link Page#getScriptName() getScriptName()}</li> <li>if the script
	 * (filename) is not specified, and a corresponding web object is found, the
	 * string of characters excluding the host name is returned</li> <li>if the
	 * script (filename) is not specified and such a web object could not be
	 * found, a 404 Not Found report is usually returned</li> <li>if the script
	 * was specified but there was no string of characters starting with a
	 * <code>'/'</code>, an empty string is returned</li> </ul>
	 *
	 * For example, let's assume someone invoked the following URL:
	 *
	 * <code>http://www.site.example/test.html/path/info</code>
	 * <p>
	 * Then getPathInfo() returns <code>/path/info</code>.
	 *
	 * @return String containing the path info information.
	 */
	public abstract String getPathInfo();

    /**
	 * Returns the identifier of this.
	 * <p>
	 * This is used to facilitate any caching and tracking techniques employed
	 * for personalisation purposes.
	 *
	 * @return This Identifier.
	 */
	public int getId()
	{
		// Returns 0 when the page was built from an unparsable URI.
		return pageId;
	}

    /**
	 * Returns the port number on the server this page is located on.
	 * <p>
	 * The port number is the TCP port the remote server listens to for client
	 * connections.
	 *
	 * @return the port number on which the remote script resides.
	 */
	public abstract int getPortNumber();

    /**
	 * Returns the path on the server this page is located on
	 *
	 * @return String containing the path on which the remote script
	 *         resides.
	 */
	public abstract String getPath();

    /**
	 * Returns the domain on the server this page is located on
	 *
	 * @return String containing the domain on which the remote script
	 *         resides.
	 */
	public abstract String getDomain();

    /**
	 * Return the context for this Page
	 */
	public Context getContext()
	{
		return context;
	}

    /**
	 * Set the tracking keys for this page
	 */
	public void setTrackingKeys(TrackingKeys trackingKeys)
	{
		this.trackingKeys = trackingKeys;
	}

    /**
	 * Return the tracking keys specific for this page
	 */
	public TrackingKeys getTrackingKeys()
	{
		return trackingKeys;
	}

}
