package com.telmerex.web;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for looping through the configuration elements and
 * retrieving a configuration for each of the presentations that are configured.
 */

public class HostFinder
{
	/** Logging: */
	private static Logger log = LoggerFactory.getLogger(HostFinder.class);

	/**
	 * Keyed by Host. A later Host equal to an earlier one replaces its Presentation configuration.
	 */
	private Map<Host, Configuration> configs =
		new HashMap<Host, Configuration>();

	private static final String CONFIG_HOST = "Host";

	private static final String CONFIG_PRESENTATION = "Presentation";

	private static final String CONFIG_PORT = "Port";

	private static final String CONFIG_DOMAIN = "Domain";

	private static final String CONFIG_PATH = "Path";

	private static final String CONFIG_PROTOCOL = "Protocol";

	public HostFinder(Configuration configuration) throws ConfigurationException
	{
		processConfiguration(configuration);
	}

	/**
	 * Iterates recursively through the configuration object saving, for each
	 * Host element of a Presentation element, the Presentation Configuration
	 * object for later processing.
	 * <p>
	 * Already existing configurations are not checked for.
	 *
	 * @param config
	 *            Configuration object containing the presentation details.
	 * @throws ConfigurationException
	 */

	protected void processConfiguration(Configuration config)
	throws ConfigurationException
	{
		// Get all child configurations
		List<Configuration> children = config.getChildren();

		// Presentation elements are recognised at any depth, not only under Presentations.
		if (config.getName().equals(CONFIG_PRESENTATION))
		{
			// for each presentationconfig get the hosts
			Iterator<Configuration> i = children.iterator();
			while (i.hasNext())
			{
				Configuration childConfig = i.next();
				if(childConfig.getName().equals(CONFIG_HOST))
				{
					Host host = new Host();
					host.setPort(childConfig.getAttributeAsInt(CONFIG_PORT, 80));
					host.setDomain(childConfig.getAttribute(CONFIG_DOMAIN,"localhost"));
					host.setPath(childConfig.getAttribute(CONFIG_PATH, "/"));
					host.setProtocol(childConfig.getAttribute(CONFIG_PROTOCOL, "http"));
					configs.put(host, config);
					log.info("Found configuration for host: {}", host);
				}
			}
		}
		// The recursion also descends into Presentation and Host elements. Its depth equals the
		// configuration depth.
		Iterator<Configuration> i = children.iterator();
		while (i.hasNext())
		{
			processConfiguration(i.next());
		}
	}

	public Map<Host, Configuration> getPresentationConfigurations()
	{
		// Returns the internal map itself, not a copy.
		return configs;
	}
}
