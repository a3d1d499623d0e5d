package app.apk.channel.reader;

import com.android.apksig.apk.ApkSigningBlockNotFoundException;
import com.android.apksig.apk.ApkUtils;
import com.android.apksig.util.DataSource;
import com.android.apksig.util.DataSources;
import com.xiaomi.gamecenter.channel.apksig.ApkChannelComment;
import com.xiaomi.gamecenter.channel.apksig.ApkDigester;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel stored in the app's own APK.
 */
public final class ApkChannelReader {
    // The channel entry of the APK Signing Block: the entry ApkDigester leaves out of the digest.
    public static final int CHANNEL_BLOCK_ID = 0x4D494859;

    private ApkChannelReader() {
    }

    // The channel trailer in the ZIP comment.
    public static String readPrimaryChannel(File apkFile) throws Exception {
        return ApkChannelComment.getChannel(apkFile);
    }

    // The channel entry in the APK Signing Block; null when there is none.
    public static String readFallbackChannel(File apkFile) throws Exception {
        RandomAccessFile file = new RandomAccessFile(apkFile, "r");
        try {
            DataSource block = ApkUtils.findApkSigningBlock(DataSources.asDataSource(file)).getContents();
            ByteBuffer buffer = block.getByteBuffer(0, (int) block.size());
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer value = ApkDigester.parseIdValuePairs(buffer).get(CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            byte[] channel = new byte[value.remaining()];
            value.get(channel);
            return new String(channel, StandardCharsets.UTF_8);
        } catch (ApkSigningBlockNotFoundException e) {
            return null;
        } finally {
            file.close();
        }
    }
}
