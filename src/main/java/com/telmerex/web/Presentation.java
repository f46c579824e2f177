package com.telmerex.web;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Describes the operations that can be performed on a Presentation.
 * <p>
 * One or more of these Presentations can be configured with different details.
 */
public class Presentation
{
	/** Logging: */
	private static Logger log = LoggerFactory.getLogger(Presentation.class);

    /**
	 * The {@code Configuration} object containing the presentation details.
	 */
	private Configuration configuration;

	/**
	 * This presentation id.
	 */
	private int presentationId;

	/**
	 * True if personalization is enabled in this presentation.
	 */
	private boolean personalizationEnabled;

	/**
	 * Name of cookie to be used for this presentation for tracking and
	 * personalization.
	 */
	private String cookieName;

	/**
	 * Expiry setting of the cookies for this presentation
	 */
	private int expireDate;

/**
	 * Reads the personalization settings of this presentation from the
	 * configuration.
	 *
	 * @param configuration
	 * @param presentationId
	 * @param admin
	 */
	public Presentation(Configuration configuration, int presentationId,
			Admin admin)
	{
		this.configuration = configuration;
		this.presentationId = presentationId;
		log.info("Created Presentation object with id: {}", this.presentationId);

		// Personalization is off unless the configuration enables it.
		personalizationEnabled =
			ConfigurationHelper.getBooleanValue(configuration, ConfigurationItem.PERSONALIZATION_ENABLED, false);
		// The cookie name defaults to "WAI" followed by the id, for example id 3 gives "WAI3" and
		// id -1 gives "WAI-1".
		cookieName =
			ConfigurationHelper.getStringValue(configuration,
				ConfigurationItem.PERSONALIZATION_COOKIE_NAME, "WAI"+presentationId);
		// Defaults to 39000 when the configuration does not set an expiry.
		expireDate =
			ConfigurationHelper.getIntValue(configuration, ConfigurationItem.PERSONALIZATION_COOKIE_EXPIRES, 39000);
	}

	public String getCookieName()
	{
		return cookieName;
	}

	public int getExpireDate()
	{
		return expireDate;
	}

	public int getPresentationId()
	{
		return presentationId;
	}

	/**
	 * Get the Configuration.
	 * <p>
	 * This is the entire configuration that was used to construct this object.
	 */
	public Configuration getConfiguration()
	{
		// Returns the same object passed to the constructor, which Admin also shares between
		// presentations.
		return configuration;
	}

	public boolean isPersonalizationEnabled()
	{
		return personalizationEnabled;
	}

}
