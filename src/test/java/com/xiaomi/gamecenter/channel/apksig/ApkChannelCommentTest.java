/*
 * Checks that ApkChannelComment.hasJarEntry returns false, rather than throwing, for two temporary
 * files. One is a valid zip whose only entry is classes.dex; the other is an empty text file with
 * no zip structure at all.
 */
package com.xiaomi.gamecenter.channel.apksig;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkChannelCommentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // An archive without the wanted entries, and a file that is no archive, fail the check.
    @Test
    public void hasJarEntryFailsWithoutTheEntries() throws Exception {
        File zip = tmp.newFile("a.apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("classes.dex"));
        out.write(1);
        out.closeEntry();
        out.close();
        assertFalse(ApkChannelComment.hasJarEntry(zip));
        // newFile creates an empty file, so this exercises input that cannot be opened as an
        // archive.
        assertFalse(ApkChannelComment.hasJarEntry(tmp.newFile("plain.txt")));
    }
}
