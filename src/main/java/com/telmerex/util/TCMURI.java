package com.telmerex.util;

import java.text.ParseException;

/**
 * A content manager URI of the form <code>tcm:&lt;publication&gt;-&lt;item&gt;[-&lt;type&gt;]</code>.
 * The item type is 16 (a component) when the URI leaves it out.
 */
public class TCMURI {

    /** Item type of a component, used when the URI names none. */
    public static final int COMPONENT_TYPE = 16;

    private static final String PREFIX = "tcm:";

    private int publicationId;
    private int itemId;
    private int itemType = COMPONENT_TYPE;

    /**
     * Parses the URI.
     *
     * @param uri the URI, for example <code>tcm:1-23-64</code>
     * @throws ParseException when the URI is null or not of the form above
     */
    public TCMURI(String uri) throws ParseException {
        if (uri == null || !uri.startsWith(PREFIX)) {
            throw new ParseException("Not a tcm URI: " + uri, 0);
        }
        String[] parts = uri.substring(PREFIX.length()).split("-", -1);
        if (parts.length < 2 || parts.length > 3) {
            throw new ParseException("Not a tcm URI: " + uri, PREFIX.length());
        }
        try {
            publicationId = Integer.parseInt(parts[0]);
            itemId = Integer.parseInt(parts[1]);
            if (parts.length == 3) {
                itemType = Integer.parseInt(parts[2]);
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Not a tcm URI: " + uri, PREFIX.length());
        }
    }

    /** Returns the publication id. */
    public int getPublicationId() {
        return publicationId;
    }

    /** Returns the item id. */
    public int getItemId() {
        return itemId;
    }

    /** Returns the item type, 16 when the URI named none. */
    public int getItemType() {
        return itemType;
    }

    /** Returns the URI in its full form, with the item type. */
    @Override
    public String toString() {
        return PREFIX + publicationId + "-" + itemId + "-" + itemType;
    }
}
