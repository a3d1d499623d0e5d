/*
 * Tests IOUtils.unzip on small archives built by zipWith, each holding one empty entry. A
 * directory entry inside the target is created and unzip returns true. An entry whose name climbs
 * out with ../ makes unzip return false and creates nothing beside the target.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a zip holding one entry of the given name and no data. A name ending in / makes it a
     * directory entry.
     */
    private File zipWith(String name) throws Exception {
        File file = tmp.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry(name));
        zip.closeEntry();
        zip.close();
        return file;
    }

    // Files stop on the hidden path separator, so the guard is shown on directory entries.
    @Test
    public void unzipCreatesDirectoriesInsideTheTargetAndRefusesEntriesOutsideIt() throws Exception {
        File target = tmp.newFolder("out");
        String dst = target.getPath() + File.separator;
        assertTrue(IOUtils.unzip(zipWith("lib/"), dst));
        assertTrue(new File(target, "lib").isDirectory());

        assertFalse(IOUtils.unzip(zipWith("../evil/"), dst));
        // The temporary root is the target's parent, so this is exactly where ../evil/ would have
        // landed.
        assertFalse(new File(tmp.getRoot(), "evil").exists());
    }
}
