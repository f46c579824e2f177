/*
 * Answers page-level questions for the IASPPage interface. It parses item URIs into publication
 * and item ids, and it looks up presentations, either for the page's SiteIdentifier or for a given
 * id, through the shared ASPAdmin instance. Failures are logged rather than thrown: the id methods
 * return -1 and the cookie methods fall back to defaults when the presentation or its
 * Configuration is missing.
 */
package com.telmerex.web.asp;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.jni.web.asp.IASPPage;
import com.telmerex.util.TCMURI;
import com.telmerex.web.Admin;
import com.telmerex.web.Presentation;
import com.telmerex.web.context.SiteIdentifier;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASPPage implements IASPPage {
	
	/** Logger instance. */
	private static Logger log = LoggerFactory.getLogger(ASPPage.class) ;
	/**
	 * Taken once from ASPAdmin.getInstance when the page is built, so a later flushInstance does
	 * not change the admin this page holds.
	 */
	private Admin admin = ASPAdmin.getInstance();
	private SiteIdentifier siteIdentifier;
	
	public ASPPage(SiteIdentifier siteIdentifier){
		this.siteIdentifier = siteIdentifier;
	}
	
	public boolean isPersonalizationEnabled(){
		return true;
	}
	
	/**
	 * Returns -1 when TCMURI cannot parse the string, logging only at debug level.
	 */
	public int getItemId(String itemURI) {
		try {
			TCMURI uri = new TCMURI(itemURI);
			return uri.getItemId();
		} catch (ParseException e) {
			log.debug("ASPPage: could not parse URI: " + itemURI);
		}
		return -1;
	}
	
	/**
	 * Same parse as getItemId but returns the publication part, again -1 on a parse failure.
	 */
	public int getPublicationId(String itemURI){
		try {
			TCMURI uri = new TCMURI(itemURI);
			return uri.getPublicationId();
		} catch (ParseException e) {
			log.debug("ASPPage: could not parse URI: " + itemURI);
		}
		return -1;
	}
	
	public Presentation getPresentation(){
		return admin.getPresentation(siteIdentifier);
	}
	
	/**
	 * Any exception from the lookup, not only a missing presentation, is logged and turned into
	 * -1.
	 */
	public int getPresentationId(){
		try {
			Presentation presentation = getPresentation();
			if (presentation != null) {
				return presentation.getPresentationId();
			} else {
				log.debug("ASPPage.getPresentationId(): could not get Presentation Id for SiteIdentifier " + siteIdentifier) ;
			}
		} catch (Exception e){
			log.error("ASPPage.getPresentationId(): exception occured: " + e.getMessage(), e) ;
		}
		return -1;
	}
	
	
	/**
	 * The value 39000 is returned when no presentation or configuration is found, and it is also
	 * the default passed to ConfigurationHelper for PERSONALIZATION_COOKIE_EXPIRES.
	 */
	public int getCookieExpireTime(int presentationId) {
		//default expire time.
		int expireDate = 39000 ;
		
		//get presentation
		Presentation presentation = admin.getPresentation(presentationId);
		
		//if we got a result get the expires from the config
		if (presentation != null) {
			Configuration configuration =  presentation.getConfiguration();
			if (configuration != null) {
				expireDate = ConfigurationHelper.getIntValue(configuration,ConfigurationItem.PERSONALIZATION_COOKIE_EXPIRES,39000);
			} else {
				log.debug("ASPPage.getCookieExpireTime(): The configuration was null for presentationId " + presentationId) ;
			}
		} else {
			log.debug("ASPPage.getCookieExpireTime(): Could not find a presentation for id " + presentationId) ;
		}
		return expireDate;
	}
	
	
	/**
	 * Defaults to WAI_ followed by the id, e.g. WAI_12 for presentation 12; the same string is the
	 * default given to ConfigurationHelper for PERSONALIZATION_COOKIE_NAME.
	 */
	public String getCookieName(int presentationId) {
		//default cookie name
		String cookieName = "WAI_" + presentationId ;
	
		//get presentation
		Presentation presentation = admin.getPresentation(presentationId) ;
		
		//if we got a result, get the cookie name from the config
		if (presentation != null){
			Configuration configuration =  presentation.getConfiguration();
			if (configuration != null){
				cookieName = ConfigurationHelper.getStringValue(configuration,ConfigurationItem.PERSONALIZATION_COOKIE_NAME,"WAI_" + presentationId);
			}
		}
		return cookieName ;
	}
	
	/**
	 * Returns false only if building or logging the message throws, for example when o.toString()
	 * fails.
	 */
	public boolean testObject(Object o){
		try{
			log.debug("ASPPage.testObject(): " + o);
			return true;
		} catch (Throwable t){
			log.debug("ASPPage.testObject() Caught error: " + t.getMessage(), t);
			return false;
		}
	}
}
