/*
 * Tests Context, the request data of a tracked page: ids parsed from a tcm URI, parameters, and
 * their rendering as a query string, as HTML and as text. It also checks Java serialization of a
 * context together with its SiteIdentifier.
 */
package com.telmerex.web.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

public class ContextTest {

    /** Parameters from a page URI context, as a query string with every value and as text. */
    @Test
    public void parametersAndQueryString() {
        Context context = new Context("tcm:1-42-64", new SiteIdentifier("localhost", 8080, "/a.asp"));
        // A parameter can hold several values. getParameterValue returns the first, and the query
        // string repeats the name once per value.
        context.setParameter("q", new String[] {"a b", "c&d"});
        context.setParameter("n", "1");
        assertEquals(1, context.getPublicationId());
        assertEquals(42, context.getPageId());
        assertEquals("a b", context.getParameterValue("q"));
        String query = context.toQueryString();
        assertTrue(query.startsWith("?"));
        // The pairs are compared as a set, so their order does not matter. Values are
        // form-encoded, with a space as + and & as %26.
        assertEquals(new HashSet<>(Arrays.asList("q=a+b", "q=c%26d", "n=1")),
                new HashSet<>(Arrays.asList(query.substring(1).split("&"))));
        assertTrue(context.toString().contains("pageId: 42, publicationId: 1"));
    }

    /** Names and values are escaped in the HTML form. */
    @Test
    public void htmlEscapesRequestData() {
        // This constructor takes the ids as numbers instead of a URI; the 42 shows up as pageId in
        // the HTML.
        Context context = new Context(null, 1, 42, new SiteIdentifier("localhost", 8080, "/"));
        context.setParameter("<b>", "\"x\" & 'y'");
        String html = context.toHTMLString();
        // The <, >, double quote, & and single quote all have to be escaped, and the value is
        // followed by <br>.
        assertTrue(html.contains("<td>&lt;b&gt;</td><td>&quot;x&quot; &amp; &#39;y&#39;<br>"), html);
        assertTrue(html.contains("<tr><td><b>pageId</b></td><td>42</td></tr>"), html);
    }

    /** A page URI that does not parse leaves the ids 0; a context with its site survives serialization. */
    @Test
    public void badPageURIAndSerialization() throws Exception {
        // "page 42" is not in tcm form, so both ids stay at 0 and no exception is thrown.
        Context bad = new Context("page 42", new SiteIdentifier("localhost", 8080, "/"));
        assertEquals(0, bad.getPageId());
        assertEquals(0, bad.getPublicationId());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Context("tcm:1-42-64", new SiteIdentifier("localhost", 8080, "/a.asp")));
        }
        // The copy read back from the bytes must keep the page id and the site's path, so the
        // SiteIdentifier has to be serialized as well.
        Context copy = (Context) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(42, copy.getPageId());
        assertEquals("/a.asp", copy.getSiteIdentifier().getPath());
    }
}
