package com.telmerex.tracking;

import com.telmerex.web.Admin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper to read the component IDs from the anchor file of a page.
 */
public class AnchorReader
{
    private static Logger log = LoggerFactory.getLogger(AnchorReader.class);
    String path = null;

    /**
     * Creates an AnchorReader for files in path path
     *
     * @param path the path to look for anchorfiles
     */
    public AnchorReader(String path)
    {
        super();
        Admin.getInstance();
        this.path = path;
    }

    /**
     * Return an array of componentIds found in the anchor xml file belonging to pageId pageId.
     *
     * @param pageId The ID of the page to find the anchors from
     * @return Array containing the component IDs from the anchor xml file
     */
    public int[] getComponentIds(int pageId)
    {
        int[] componentIds = null;

        Vector v = new Vector();
        // The file is <path>/anchors/<pageId>, with no extension. It is closed however the reading ends.
        try (FileReader fileReader = new FileReader(this.path + File.separator + "anchors" + File.separator + pageId))
        {
            BufferedReader br = new BufferedReader(fileReader);
            // The first line is skipped unconditionally, even if it holds an anchor.
            String line = br.readLine(); // The first line of the xml is incovenient and of no use
            while ((line = br.readLine()) != null)
            {
                // The id is the text between the first '#' and the last '_'; a line containing
                // "#123_4" yields "123".
                if ((line.indexOf('#') != -1) && (line.lastIndexOf('_') != -1))
                {
                    // If the last '_' comes before the '#', substring throws. The exception is
                    // caught below, and the ids collected before that line are still returned.
                    String componentIdString = line.substring(line.indexOf('#') + 1,
                            line.lastIndexOf('_'));
                    v.addElement(componentIdString);
                }
            }
        }
        catch (FileNotFoundException fe)
        {
            log.error("AnchorReader.getComponentIds(): Could not find anchor file: {}", fe.getMessage());
        }
        catch (IndexOutOfBoundsException iobe)
        {
            log.error("AnchorReader.getComponentIds(): Wrong format in anchor file: {}", iobe.getMessage());
        }
        catch (Exception e)
        {
            log.error("AnchorReader.getComponentIds(): {}", e.getMessage());
        }


        // A missing or unreadable file gives an empty array, never null. Non-numeric id text is
        // not caught and propagates as NumberFormatException.
        componentIds = new int[v.size()];
        for (int i = 0; i < v.size(); i++)
        {
            componentIds[i] = Integer.parseInt((String) v.elementAt(i));
        }

        return componentIds;
    }
}
