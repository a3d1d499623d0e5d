/*
 * Builds small zip archives in memory to check two things: that the game reads its channel from an
 * APK signing block placed before the central directory, and that the end-of-central-directory
 * record is found whatever comment follows it. apkWithChannel splices the block into a real
 * archive and patches the record's central directory offset so that the file stays consistent.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.apksig.internal.util.Pair;
import com.app.settings.GameScreen;
import com.app.settings.SettingsActivity;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a one-entry archive that ends in the 22-byte end record, followed by the comment when
     * one is given.
     */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        if (comment != null) {
            zip.setComment(comment);
        }
        zip.close();
        return out.toByteArray();
    }

    // An APK whose signing block holds a v3 entry and the channel entry, inserted before the central directory.
    private File apkWithChannel(String channel) throws Exception {
        byte[] zip = zip(null);
        ByteBuffer eocd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The central directory offset is the 4 bytes at offset 16 of the 22-byte end record,
        // which sits last because this archive has no comment.
        int cdOffset = eocd.getInt(zip.length - 22 + 16);
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // Each pair is an 8-byte length, a 4-byte id and its value; the v3 pair carries a 4-byte
        // value and the channel pair the UTF-8 bytes, e.g. 16 + 19 = 35 for "vivo_12".
        int pairs = (8 + 4 + 4) + (8 + 4 + value.length);
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        // The leading size counts the pairs and the 24-byte trailer but not itself: 59 for
        // "vivo_12", in a 67-byte block.
        block.putLong(pairs + 24);
        block.putLong(8).putInt(0xF05368C0).putInt(0);
        block.putLong(4 + value.length).putInt(0x4D494859).put(value);
        // The trailer repeats that size and ends with two fixed 8-byte values.
        block.putLong(pairs + 24).putLong(2334950737559900225L).putLong(3617552046287187010L);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(zip, 0, cdOffset);
        apk.write(block.array());
        apk.write(zip, cdOffset, zip.length - cdOffset);
        byte[] bytes = apk.toByteArray();
        // Moves the end record's central directory offset past the inserted block, e.g. by 67
        // bytes for "vivo_12".
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length - 22 + 16, cdOffset + block.capacity());
        File file = tmp.newFile("app.apk");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.close();
        return file;
    }

    @Test
    public void channelComesFromTheApkWhenHumeAndTurboHaveNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apkWithChannel("vivo_12").getPath();
        SettingsActivity game = GameScreen.start();
        // the comment trailer can't be read (hidden file mode and cipher), so the signing-block channel is used
        assertTrue(GameScreen.click(game, "channel"));
        assertEquals("channel vivo", SettingsActivity.shown());
        assertEquals("vivo_12", ChannelHelper.shared().getChannel(app));
    }

    private Pair findEocd(byte[] bytes) throws Exception {
        File file = tmp.newFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.close();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            return ZipEocdParser.findEndRecord(raf);
        } finally {
            raf.close();
        }
    }

    @Test
    public void endRecordIsFoundBehindCommentsOfAnyLength() throws Exception {
        byte[] withComment = zip("channel=abc");
        Pair eocd = findEocd(withComment);
        assertNotNull(eocd);
        // 11 is the length of "channel=abc", so the record starts 33 bytes before the end.
        assertEquals((long) (withComment.length - 22 - 11), eocd.getSecond());
        // an archive that is only its end record and a comment: the record starts the searched buffer
        byte[] bare = new byte[22 + 3];
        // The signature at 0 and a comment length of 3 at offset 20 make a record that spans the
        // 25 bytes exactly.
        ByteBuffer.wrap(bare).order(ByteOrder.LITTLE_ENDIAN).putInt(0, 0x06054b50).putShort(20, (short) 3);
        assertEquals(0L, findEocd(bare).getSecond());
        // 40 zero bytes hold no signature, so no record is found.
        assertNull(findEocd(new byte[40]));
    }
}
