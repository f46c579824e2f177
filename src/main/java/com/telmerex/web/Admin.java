package com.telmerex.web;

import com.telmerex.Controller;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.util.TelmerexRMISocketFactory;
import com.telmerex.web.context.SiteIdentifier;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates the functionality associated with administration of the WAI.
 * <p>
 * Administration of the WAI refers to items such as the Cache, and
 * Configuration. Methods in this class should also be prepared for new
 * configuration telling the class to use more presentations in the same
 * administration domain.
 */
public class Admin extends Controller
{
	/** Logging: */
	private static Logger log = LoggerFactory.getLogger(Admin.class);

	/**
	 * Name of the file containing the Web Application Integration (WAI) Module
	 * Configuration.
	 */
	private static final String CONFIG_FILE_NAME = "cd_wai_conf.xml";

	/**
	 * Name of the file containing the WAI Module Configuration schema
	 * (currently 'schemas/cd_wai_conf.xsd'). Presentations should conform to
	 * this schema.
	 */
	private static final String CONFIG_SCHEMA_NAME = "schemas/cd_wai_conf.xsd";

	/** Location of the build manifest for the WAI web application. */
	private static final String MANIFEST_LOCATION = "META-INF/build.properties";

	/** Product name (Readable form) */
	protected static final String PRODUCT_NAME = "Telmerex CD WAI";

	/**
	 * Child element of Global that holds the RMI channel settings.
	 */
	private static final String CONFIG_RMI_CHANNEL = "RMIChannel";

	/**
	 * Attribute of the RMIChannel element. When it is absent the port reads as -1 and no listener
	 * is set up.
	 */
	private static final String CONFIG_RMI_LISTENER_PORT = "ListenerPort";

	/** Singleton object */
	protected static volatile Admin instance = reloadInstance();

	/**
	 * Map of Presentation objects stored by the Host they are configured for.
	 */
	private Map<Host, Presentation> hostPresentations;

	/**
	 * Map of Presentation objects stored by Integer(presentation_id).
	 */
	private Map<Integer, Presentation> presentations =
		new HashMap<Integer, Presentation>();

	/**
	 * Built from the key set of hostPresentations, so it is replaced each time setPresentations
	 * runs.
	 */
	private SiteIdentifierMatcher siMatcher;

	/**
	 * Constructor.
	 *
	 * @throws ConfigurationException
	 */
	protected Admin() throws ConfigurationException
	{
		// Passes the inherited configuration field to configure, which stores it again and builds
		// both presentation maps from it.
		configure(configuration);
	}

	/**
	 * Return the initialized Admin object, loading it first if there is none.
	 */
	public static Admin getInstance()
	{
		// This check is not synchronized. reloadInstance checks again under the class lock, so
		// only one Admin is built.
		if (instance == null)
		{
			reloadInstance();
		}
		return instance;
	}

	/**
	 * Load a new instance of Admin if there is none yet and return the
	 * current instance.
	 *
	 * @return The Admin object
	 */
	private static synchronized Admin reloadInstance()
	{
		// Second check under the lock: a thread that waited while another thread built the
		// instance returns that instance instead of building a new one.
		if (instance == null)
		{
			// instance is assigned only if construction succeeds. After a failure it stays null,
			// so the next getInstance call tries again.
			try
			{
				instance = new Admin();
			}
			catch (ConfigurationException e)
			{
				log.error("Fatal error, unable to load the WAI Module", e);
				// Every construction failure, checked or not, reaches the caller of getInstance as
				// an unchecked RuntimeException.
				throw new RuntimeException("Fatal error, unable to load the WAI" +
						" Module", e);
			}
			catch (Throwable e)
			{
				// This is a fatal error
				// Without this pretty much the entire WAI fails
				// So log the exception.
				log.error("Fatal error, unable to load the WAI Module", e);
				throw new RuntimeException("Fatal error, unable to load the WAI" +
						" Module", e);
			}
		}

		return instance;
	}

	/**
	 * From Controller
	 */
	public void flushInstance()
	{
		log.warn("FlushInstance called, instance will need to be restarted!");
		// Only the static reference is cleared. Callers still holding the old Admin keep using it,
		// and the next getInstance call constructs a new one.
		flushClassInstance();
	}

	private static synchronized void flushClassInstance()
	{
		instance = null;
	}

	// ==== From Controller ======

	protected String getConfigFileName()
	{
		return CONFIG_FILE_NAME;
	}

	protected String getConfigSchemaName()
	{
		return CONFIG_SCHEMA_NAME;
	}

	/**
	 * From Controller
	 * <p>
	 * This is the override of setPresentations() that loops through the
	 * Configuration instructing the WAI for any number of Presentation objects
	 * should be constructed.
	 *
	 * @throws ConfigurationException
	 */
	protected void setPresentations() throws ConfigurationException
	{
		// A new map is created on each call, so hosts that are no longer configured are dropped.
		hostPresentations = new HashMap<Host, Presentation>();

		// HostFinder adds one entry per Host element. A Presentation with several Hosts therefore
		// yields several Presentation objects that share one id.
		HostFinder hostFinder = new HostFinder(configuration);

		// for each presentation get its config and create it
		Map<Host, Configuration> configuredHosts =
			hostFinder.getPresentationConfigurations();
		Iterator<Host> keys = configuredHosts.keySet().iterator();

		while (keys.hasNext())
		{
			Host host =  keys.next();

			Configuration hostConfiguration = configuredHosts.get(host);
			// A missing Id gives -1 here. loadPresentations reads the same attribute without a
			// default.
			int presentationId = hostConfiguration.getAttributeAsInt("Id", -1);
			Presentation presentation =
				new Presentation(hostConfiguration, presentationId, this);
			hostPresentations.put(host, presentation);
		}

		// The matcher works on the live key set of this map. A new matcher also starts with an
		// empty match cache.
		siMatcher = new SiteIdentifierMatcher(hostPresentations.keySet());
	}

	/**
	 * From Controller.
	 * <p>
	 * Sets up the RMI channel listener if a port is configured, stores the
	 * configuration and constructs the Presentation objects from it.
	 *
	 * @throws ConfigurationException
	 */
	public void configure(Configuration configuration)
	throws ConfigurationException
	{
		Configuration globalConfig = configuration.getChild("Global").
		getChild(CONFIG_RMI_CHANNEL);
		// -1 stands for "not configured", so setRMIChannelListener is called only for an explicit
		// port.
		int rmiPort = globalConfig.getAttributeAsInt(CONFIG_RMI_LISTENER_PORT, -1);
		if (rmiPort != -1)
		{
			TelmerexRMISocketFactory.setRMIChannelListener(rmiPort);
		}
		
		// This must be stored before the next two calls, because both read this.configuration
		// rather than the parameter.
		this.configuration = configuration;

		setPresentations();
		// Entries go into the existing id map. Repeated calls overwrite equal ids and keep ids
		// that are no longer configured.
		loadPresentations();
	}

	/**
	 * Loops through the Presentation elements under Presentations in the
	 * Configuration and stores a Presentation object for each by its id.
	 *
	 * @throws ConfigurationException
	 */
	private void loadPresentations() throws ConfigurationException
	{
		// for each presentation get its config and create it
		Configuration presentationsConfig =
			configuration.getChild("Presentations");
		// Only direct Presentation children of Presentations are read. This differs from
		// HostFinder, which searches the whole tree.
		List<Configuration> presentationConfigs =
			presentationsConfig.getChildrenByName("Presentation");

		for (Configuration presentationConfig : presentationConfigs)
		{
			int presentationId = presentationConfig.getAttributeAsInt("Id");
			Presentation presentation =
				new Presentation(presentationConfig, presentationId, this);
			presentations.put(presentationId, presentation);
		}
	}

	/**
	 * From Controller
	 */
	public String getProductName()
	{
		return PRODUCT_NAME;
	}

	/**
	 * Get the presentation that matches best for the specified identifier.
	 * <p>
	 * This can be null if no presentation matches the specified identifier
	 * or null.
	 */
	public Presentation getPresentation(SiteIdentifier identifier)
	{
		// A null identifier, or one with no matching host, ends here with a warning and a null
		// result.
		Host host = siMatcher.findClosestMatch(identifier);

		if (host == null)
		{
			log.warn("WAI: Could not find a presentation for {}", identifier);
			return null;
		}

		return hostPresentations.get(host);
	}

	/**
	 * From Controller
	 */
	public Presentation getPresentation(int presentationId)
	{
		// Looks up the id-keyed map filled by loadPresentations, not the host-keyed one.
		return presentations.get(presentationId);
	}

	public Configuration getConfiguration(int presentationId)
	{
		// Searches the host-based presentations and returns the configuration of the first one
		// with this id, in HashMap iteration order. Returns null if none matches.
		Collection presentations = hostPresentations.values();
		Iterator presentationIterator = null;
		if (presentations != null)
		{
			presentationIterator = presentations.iterator();
			while (presentationIterator.hasNext())
			{
				Presentation presentation = ( Presentation )presentationIterator.next();
				if (presentation.getPresentationId() == presentationId)
				{
					return presentation.getConfiguration();
				}
			}
		}
		return null;

	}

	/**
	 * Returns the URL of the Manifest (MANIFEST_LOCATION), looked up through
	 * the class loader of this class.
	 *
	 * @return URL
	 */
	public URL getManifestURL()
	{
		// The path has no leading slash, so it is resolved from the class loader root. The result
		// is null if the resource is not found.
		return Admin.class.getClassLoader().getResource(MANIFEST_LOCATION);
	}
}
