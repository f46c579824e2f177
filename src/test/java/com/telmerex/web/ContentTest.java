/*
 * Tests Content's text file includes: which root a name is resolved against for each presentation,
 * and the empty results for refused or missing names. writeDataRootInclude writes welcome.txt
 * under target/test-data/include, which the asserts treat as the broker's data root include
 * folder.
 */
package com.telmerex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ContentTest {

    @BeforeAll
    public static void writeDataRootInclude() throws Exception {
        Files.createDirectories(Path.of("target/test-data/include"));
        Files.writeString(Path.of("target/test-data/include/welcome.txt"), "from the data root");
    }

    /** The presentation's include path (the project's include folder) comes first, then the broker's data root with include. */
    @Test
    public void includeRootOrder() throws Exception {
        // Presentation 1 reads the project's include folder and presentation 2 falls back to the
        // data root. The URI tcm:0-2-1 gives the same result as presentation 2.
        assertEquals(Files.readString(Path.of("include/welcome.txt")), new Content(1).textFileInclude("welcome.txt"));
        assertEquals("from the data root", new Content(2).textFileInclude("welcome.txt"));
        assertEquals("from the data root", new Content("tcm:0-2-1").textFileInclude("welcome.txt"));
    }

    /** A name with '..' and a missing file give "", the missing file with an error. */
    @Test
    public void refusalsAndMissingFiles() {
        Content content = new Content(1);
        // The name with '..' is refused without recording an error, unlike the missing file below;
        // the two getLastError checks tell these cases apart.
        assertEquals("", content.textFileInclude("../target/test-data/include/welcome.txt"));
        assertNull(content.getErrorList().getLastError());
        assertEquals("", content.textFileInclude("absent.txt"));
        assertNotNull(content.getErrorList().getLastError());
        // A string that is not a tcm URI already records an error in the constructor.
        Content unparsable = new Content("publication 1");
        assertNotNull(unparsable.getErrorList().getLastError());
    }
}
