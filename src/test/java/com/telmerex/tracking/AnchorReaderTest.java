package com.telmerex.tracking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class AnchorReaderTest {

    /** The ids between '#' and the last '_' of each line after the first; no file gives none. */
    @Test
    public void readsComponentIdsOfAnchorFile() throws Exception {
        Path dir = Files.createTempDirectory("anchors");
        Files.createDirectories(dir.resolve("anchors"));
        Files.writeString(dir.resolve("anchors/12"),
                "<?xml version=\"1.0\"?>\n<a href=\"#101_1\"/>\nno anchor here\n<a href=\"#205_3\"/>\n");
        AnchorReader reader = new AnchorReader(dir.toString());
        assertArrayEquals(new int[] {101, 205}, reader.getComponentIds(12));
        assertArrayEquals(new int[0], reader.getComponentIds(13));
    }
}
