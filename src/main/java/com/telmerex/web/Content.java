package com.telmerex.web;

import com.telmerex.broker.Broker;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.jni.web.IContent;
import com.telmerex.util.ErrorList;
import com.telmerex.util.TCMURI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Content class allows for the inclusion of external files. These files
 * have to be stored under the <em>include</em> folder of a publication.
 * <p>
 * The include folder is taken from the include path of the presentation
 * configuration, the data root of the broker configuration, or the default
 * publications root location, in that order.
 */
public class Content implements IContent
{
	/** Logging */
	private static Logger log = LoggerFactory.getLogger(Content.class);

	/**
	 * Failures are recorded here instead of thrown. Callers inspect them through getErrorList.
	 */
	private ErrorList errorList;

	// Location of local include root
	String includeRoot = null;

	/**
	 * Constructor: Initialization of the <code>Content</code> objects takes
	 * place in this method.
	 *
	 * <p>
	 * <b>NOTE: </b> Create new <code>Content</code> objects per scripting
	 * element to avoid synchronization of multiple threads.
	 */
	public Content(int publicationId)
	{
		// this() runs first so that errorList exists before any error can be recorded.
		this();
		init(publicationId);
	}

    public Content(String publicationURI)
    {
        this();
        try
        {
            TCMURI uri = new TCMURI(publicationURI);
            // Only the item id of the URI is used, and it is passed on as the publication id.
            init(uri.getItemId());
        }
        catch (ParseException e)
        {
            errorList.setError("Content Constructor: Could not parse supplied URI", e);
            // When the URI cannot be parsed, a path relative to the working directory is used.
            includeRoot = "./include";
        }
    }

	/**
	 * Only visible for subclasses. This is due to the fact that the
	 * initialization of variables has to be done.
	 */
	protected Content()
	{
		errorList = new ErrorList();
	}

	/**
	 * Initializes the include root. Extend the class and override {@link
	 * #getDefaultFolderName()} to change the name of the inclusion folder.
	 *
	 * @param publicationId
	 *            the id of the publication to include files for
	 */
	protected void init(int publicationId)
	{
		includeRoot = getFolder(publicationId);
	}

	/**
	 * Get the folder we need to use for include This looks either at
	 * configuration settings or at the default location
	 */
	private String getFolder(int publicationId)
	{
		// Presentations are looked up by their Id attribute, so this publication id is matched
		// against presentation ids.
		Configuration config = Admin.getInstance().getConfiguration
		(publicationId);
		File file = null;
		String folder = null;
		if (config != null) // configuration available, use it
		{
			// A configured include path is returned exactly as configured, without appending
			// getDefaultFolderName().
			folder = ConfigurationHelper.getStringValue(config , ConfigurationItem.INCLUDE_PATH,
					null);
			if (folder != null)
				return folder; // we have specific include path
		}

		// Try the Broker for config with general settings defined
		// (should include the data-root entry)
		config = Broker.getInstance().getConfiguration();
		if (config != null) // configuration available, use it
		{
			String dataLocation = ConfigurationHelper.getStringValue(config ,
					ConfigurationItem.DATA_ROOT, null);
			if (dataLocation != null)
			{
				// The data root is joined with the folder name, for example "/var/data" with
				// "include" gives "/var/data/include".
				file = new File(dataLocation, getDefaultFolderName());
				folder = file.toString();
			}
			if (folder != null)
				return folder;
		}

        Configuration global = Broker.getInstance().getConfiguration();

        String defaultRootLocation = ConfigurationHelper.getStringValue
        (global , ConfigurationItem.PUBLICATIONS_DEFAULT_ROOT_LOCATION, null);

        if (defaultRootLocation != null)
        {
			// The path is built per publication, for example root "/srv" and id 5 give
			// "/srv/data/pub5/include".
			file = new File(defaultRootLocation , "/data/pub" + publicationId + "/" + 
					getDefaultFolderName());
        }
        else
        {
			// Last resort, relative to the process working directory.
			file = new File("./include/");
        }

		return file.toString();
	}

	/**
	 * Returns the default folder name. Extend this class and override this
	 * method to change the default name of the folder where inclusion files are
	 * located.
	 *
	 * @return the default name of the inclusion folder
	 */
	public String getDefaultFolderName()
	{
		return "include";
	}

	/**
	 * Returns the default location of the include root. This implementation
	 * has none and returns null.
	 *
	 * @return the default location of the include root
	 */
	protected String getDefaultLocation(Configuration config, int publicationId)
	{
		return null;
	}

	/**
	 * Include the content of a file at this point in the document The file can
	 * be any file but preferably a text-based file. File names containing
	 * <code>'..'</code> are refused, to prevent access to files outside the
	 * include sub-root.
	 *
	 * @param filename
	 *            String containing complete path for file to include
	 * @return String containing content of included file, or empty string if
	 *         errors occurred (consult log for details).
	 */
	public String textFileInclude(String filename)
	{
		// The error is reset so that getErrorList reflects only this include.
		errorList.resetLastError();
		// An invalid name, a failed path build, or a failed read all give "" or partial content,
		// never an exception.
		if (isValidFilename(filename))
		{
			File includeFile = getFile(includeRoot , filename);
			// getFile returns null only when building the File throws. A missing file is still
			// returned, and the read below records its own error.
			if (includeFile != null)
			{
				// Create an input stream to read the file to include
				return this.getFileContent(includeFile);
			}
		}
		return "";
	}

	/**
	 * Reads the whole file as text. Errors are recorded in the error list.
	 *
	 * @return the content of the file, possibly partial or empty on errors
	 */
	protected String getFileContent(File includeFile)
	{
		FileReader inStream;
		try
		{
			inStream = new FileReader(includeFile);
		}
		catch (FileNotFoundException e)
		{
			errorList.setError("Content.textFileInclude(): couldn't create " +
				"FileReader for file '" + includeFile + "'", e);
			return "";
		}

		// Get the file length
		int flen = ( int )includeFile.length();
		StringBuffer incFileContent = new StringBuffer(flen);

		// Loop reading characters from the input stream and appending them to
		// the buffer.
		int ch = 0;
		try
		{
			// FileReader decodes with the platform default charset. After an IOException, the
			// characters read so far are kept.
			while ((ch = inStream.read()) != -1)
				incFileContent.append(( char )ch);
		}
		catch (IOException e)
		{
			errorList.setError("Content.textFileInclude(): IOException " +
				"while reading inStream", e);
			incFileContent.append("");
		}

		try
		{
			// The stream is closed even after a read error.
			inStream.close();
		}
		catch (IOException e)
		{
			errorList.setError("Content.textFileInclude(): IOEception: " +
				"couldn't close stream", e);
		}
		return incFileContent.toString();
	}

/** check that there is a filename, and that it is not hacked. */
	protected boolean isValidFilename(String filename)
	{
		if ((filename == null) || (filename.length() == 0) )
		{
			log.warn("Content.textFileInclude(): empty filename.");
			return false;
		}
		// Any occurrence of "..", even inside a name such as "a..b", is refused.
		if (filename.indexOf("..") != -1)
		{
			log.warn("Content.textFileInclude(): filename outside include root" +
				"?: '{}'. No include done.", filename);
			return false;
		}
		return true;
	}

	protected File getFile(String parent, String filename)
	{
		// set includeFile based on path of include and substitution name
		File includeFile = null;
		try
		{
			log.debug("Content: IncludeFolder: {}", parent);
			log.debug("Content: IncludeFile: {}", filename);

			// new File(parent, child) throws NullPointerException for a null child. A null parent
			// resolves the child on its own.
			includeFile = new File ( parent,filename);
		}
		catch (NullPointerException e)
		{
			errorList.setError(e);
			return null;
		}
		log.debug("Content: File to include: {}", includeFile);
		// The failure is recorded but the file is still returned, so the caller goes on to read
		// it.
		if ((includeFile == null) || !includeFile.exists() ||
		 !includeFile.isFile() ||
		 !includeFile.canRead())
		{
			errorList.setError("could not find includefile '" +
				includeFile + "'");
			return includeFile;
		}
		else
		{
			return includeFile;
		}
	}

	public ErrorList getErrorList()
	{
		return errorList;
	}

}
