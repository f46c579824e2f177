/*
 * Carries a request's parameters together with the publication id, page id and SiteIdentifier of
 * the page being served. Parameters live in a Hashtable that maps each name to a String array.
 * setParameter wraps single values in one-element arrays, and getParameterValue unwraps them. The
 * ids come either directly from the caller or from a TCMURI page string. toString, toQueryString
 * and toHTMLString render the same state as log text, a URL query and an HTML table.
 */
package com.telmerex.web.context;

import com.telmerex.jni.web.context.IContext;
import com.telmerex.util.TCMURI;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public  class Context  implements Serializable, IContext {
	
	/** Logger instance. */
	private static Logger log = LoggerFactory.getLogger(Context.class);

	/**
	 * Each constructor sets this to a non-null table; the first constructor keeps the caller's
	 * table itself rather than a copy.
	 */
	protected Hashtable params = null;
	/**
	 * Both ids stay 0 when the string constructor cannot parse its URI.
	 */
	protected int publicationId = 0;
	protected int pageId = 0;
	protected SiteIdentifier siteIdentifier;
	
	/**
	 * A null params argument is replaced by an empty table so later puts and lookups work.
	 */
	public Context(Hashtable params, int publicationId, int pageId, SiteIdentifier siteIdentifier)
	{
		if (params != null){
			this.params = params;	
		} else {
			this.params = new Hashtable();
		}
		this.publicationId = publicationId;
		this.pageId = pageId;
		this.siteIdentifier = siteIdentifier;
	}

	/**
	 * siteIdentifier must not be null here because its toString is called for the log message.
	 */
	public Context(int publicationId, int pageId, SiteIdentifier siteIdentifier)
	{
		log.info("Int constructor passed the following params: pubID=" + publicationId + ", pageID=" + pageId);
		log.info("Site Identifier=" + siteIdentifier.toString());
		this.params = new Hashtable();
		this.publicationId = publicationId;
		this.pageId = pageId;
		this.siteIdentifier = siteIdentifier;
	}
	
	/**
	 * Takes the publication and item ids from the URI string. On a ParseException they remain 0
	 * and the object is still built. siteIdentifier must be non-null for the final debug message.
	 */
	public Context(String pageURIString, SiteIdentifier siteIdentifier)
	{
		TCMURI pageURI = null ;
		try {
			pageURI = new TCMURI(pageURIString);
			this.publicationId = pageURI.getPublicationId();
			this.pageId = pageURI.getItemId();
		} catch (ParseException e) {
			// The ids stay 0.
			log.error("Could not create a Context object using the string " + pageURIString);
		}
		this.params = new Hashtable();
		this.siteIdentifier = siteIdentifier;
		log.debug("Context string constructor passed the following params: " + "PageURI=" + pageURIString + ", " +
								"Site Identifier=" + siteIdentifier.toString());
	}	

	/**
	 * Returns only the first value of a multi-valued parameter, or null when the name is absent.
	 */
	public String getParameterValue(String name) {
		if (params == null) {
			return null;
		}
		String[] result = (String[])params.get(name) ;
		if (result == null){
			return null;
		}
		return result[0] ;
	}

	public String[] getParameterValues(String name) {
		if (params == null)
			return null;
		return (String[])params.get(name);
	}

	/**
	 * Names come in Hashtable order, which is not insertion order.
	 */
	public Enumeration getParameterNames(){
		return params.keys();
	}	
		
	/**
	 * Replaces any existing values for the name, e.g. setParameter("a","1") stores the array {"1"}
	 * under a.
	 */
	public void setParameter(String name,String value){
		String[] values = new String[1];
		values[0] = value;
		setParameter(name,values);
		log.debug("Context.setParameter added '" + name + "' with value '" + value + "'");
	}
	
	public void setParameter(String name,String[] values){
		// Stores the caller's array itself, so later changes to that array show through this
		// context.
		params.put(name,values);
	}
	
	public int getPublicationId(){
		return publicationId;
	}

	public int getPageId(){
		return pageId;
	}

	public SiteIdentifier getSiteIdentifier() {
		return siteIdentifier;
	}

	public String toString(){
		StringBuffer buffer = new StringBuffer("Context: ");
		buffer.append("Params: [");
		Iterator keyIterator = params.keySet().iterator();
		// Runs params.size() times, taking one key per pass, and adds a separator only while more
		// keys remain. Values print as the array's default Object string, not their contents.
		for(int i = 0 ; i < params.size() ; i++) {
			String key = (String)keyIterator.next();
			buffer.append(key + "=" + params.get(key));
			if (keyIterator.hasNext()){
				buffer.append(", ");
			}
		}
		
		buffer.append("]");
		buffer.append(", siteidentifier: ");
		// Appends the identifier's class, not its fields.
		buffer.append(siteIdentifier.getClass());
		buffer.append(", pageId: ");
		buffer.append(pageId);
		buffer.append(", publicationId: ");
		buffer.append(publicationId);
	
		return buffer.toString();
	}

	public String toQueryString(){
		StringBuffer result = new StringBuffer();
		result.append('?');
	
		// Each value of each name becomes its own name=value pair, joined by '&'. For a={"1","2"}
		// and b={"x"}, the result could be ?a=1&a=2&b=x, with name order set by the Hashtable. A
		// null value is written as an empty string, and an empty table gives just "?".
		for (Enumeration keys = params.keys(); keys.hasMoreElements();){
			String key = (String) keys.nextElement();
			String[] values = (String[]) params.get(key);
			for (int i = 0; i < values.length; i++){
				// The one-argument URLEncoder.encode uses the platform default character encoding.
				result.append(URLEncoder.encode(key));
				result.append('=');
				result.append(URLEncoder.encode(values[i] == null ? "" : values[i]));
				if (i + 1 < values.length){
					result.append('&');
				}
			}
			if (keys.hasMoreElements()){
				result.append('&');
			}
		}
		return result.toString();
	}

	/**
	 * Builds two tables. The first lists every parameter with its escaped values separated by
	 * <br>; the second shows host, port, publication id and page id.
	 */
	public String toHTMLString(){
		StringBuffer buffer = new StringBuffer();
		Enumeration enumeration = getParameterNames();
		buffer.append("<h3>Request Variables</h3>");
		buffer.append("<table border = 2><tr><td>\n<b>Name</b></td><td><b>Value(s)</b></td></tr>\n");
		while (enumeration.hasMoreElements()) {
			String name = (String)enumeration.nextElement();
			String values[] = getParameterValues(name);

			buffer.append("<tr><td>" + escapeHtml(name) + "</td><td>");

			for (int i = 0; i < values.length; i++) {
				buffer.append(escapeHtml(values[i]) + "<br>");
			}

			buffer.append("</td></tr>");
			buffer.append('\n');
		}
		buffer.append("</table>");
		buffer.append("<h3>Context info</h3>");
		buffer.append("<table border = 2>");
		buffer.append("<tr><td><b>Host:&nbsp;</b></td><td>");
		buffer.append(siteIdentifier.getServerName());
		buffer.append("</td></tr>");
		buffer.append("<tr><td><b>Port</b></td><td>");
		buffer.append(siteIdentifier.getServerPort());
		buffer.append("</td></tr>");
		buffer.append("<tr><td><b>publicationId</b></td><td>");
		buffer.append(publicationId);
		buffer.append("</td></tr>");
		buffer.append("<tr><td><b>pageId</b></td><td>");
		buffer.append(pageId);
		buffer.append("</td></tr>");
		buffer.append("</table>");
		return buffer.toString();
	}

	/** Escapes HTML special characters so request data is shown as text. */
	private static String escapeHtml(String text){
		// A null value is shown as the text null.
		if (text == null) {
			return "null";
		}
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Replaces the five characters < > & " ' with entities and copies all others as they
			// are, e.g. a<b becomes a&lt;b.
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
