package com.telmerex.web.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmerex.TestDatabase;
import com.telmerex.examples.WebExample;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The adaptor's page in embedded Jetty, through the web example's servlet. Requests carry the host
 * of presentation 1 (localhost:8080) whatever port the server has.
 */
public class JSPPageTest {

    private Server server;
    private HttpClient client = HttpClient.newHttpClient();

    @BeforeEach
    public void start() throws Exception {
        TestDatabase.clear();
        server = WebExample.createServer(0);
        server.start();
    }

    @AfterEach
    public void stop() throws Exception {
        server.stop();
    }

    /** Requests a page with the cookie (or none) and returns the answer's lines by key, with the cookie as "cookie". */
    private Map<String, String> get(String query, String cookie) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getURI().getPort() + "/index.jsp?" + query))
                .header("Host", "localhost:8080");
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        Map<String, String> answer = new HashMap<>();
        for (String line : response.body().split("\n")) {
            String[] pair = line.split("=", 2);
            answer.putIfAbsent(pair[0], pair.length > 1 ? pair[1].trim() : "");
        }
        answer.put("body", response.body());
        answer.put("cookie", response.headers().firstValue("Set-Cookie").orElse("").split(";")[0]);
        return answer;
    }

    /** One cookie is one user across requests; the top pages count their visits, highest first, in the active timeframe. */
    @Test
    public void sameUserAndTopPages() throws Exception {
        Map<String, String> first = get("page=41", null);
        String cookie = first.get("cookie");
        assertTrue(cookie.startsWith("WAI_TEST="), cookie);
        assertEquals("1", first.get("presentation"));
        assertEquals(get("page=42", cookie).get("user"), first.get("user"));
        assertEquals(get("page=41", cookie).get("user"), first.get("user"));
        Map<String, String> last = get("page=43&ComponentId=401&SourcePageId=41", cookie);
        assertEquals(first.get("user"), last.get("user"));
        assertEquals("41:2 42:1 43:1", last.get("pages.all"));
        assertEquals(TestDatabase.number("SELECT MAX(ID) FROM TIMEFRAMES WHERE PRESENTATION_ID = 1 AND END_TIME IS NULL").intValue(),
                Integer.parseInt(last.get("timeframe")));
        assertTrue(last.get("body").contains("<td>ComponentId</td><td>401<br>"), last.get("body"));
    }

    /** A request without the cookie is a new user, whose own results differ from those of all users. */
    @Test
    public void newUserAndCurrentUserResults() throws Exception {
        Map<String, String> first = get("page=41", null);
        get("page=41", first.get("cookie"));
        Map<String, String> other = get("page=42", null);
        assertNotEquals(first.get("user"), other.get("user"));
        assertEquals("41:2 42:1", other.get("pages.all"));
        assertEquals("42:1", other.get("pages.user"));
    }
}
