/*
 * Static file helpers: an existence check, a whole-file read into a String, and String or
 * byte-array writes that report success as a boolean. String writes go through writeBytes, which
 * deletes the target file if the write throws.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class FileUtils {

    public static final String TAG = StringDecoder2.firstClassRef(new byte[]{}, 174);

    public static boolean fileExists(String fileName) {
        // Null or empty names return false without touching the file system.
        if (!TextUtils.isEmpty(fileName)) {
            return new File(fileName).exists();
        } else {
            return false;
        }
    }

    public static boolean writeString(String text, File file) {
        if (text == null) {
            return false;
        }

        // The decoded suffix is appended before encoding with the platform default charset, so the
        // written bytes always end with it.
        return writeBytes((text + StringDecoder.decode(new byte[]{}, 97)).getBytes(), file);
    }

    public static String readFile(File file) {
        if (file == null) {
            return null;
        }

        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; an IOException is
            // printed and null is returned.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        return result;
    }

    public static boolean writeBytes(byte[] bytes, File targetFile) {
        if (bytes == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            fos.write(bytes);
            fos.flush();

        } catch (Exception e) {
            // Any failure, including opening the stream, is logged, the target is deleted if it
            // exists and false is returned; the stream is still closed in finally.
            MLog.e(TAG, StringDecoder2.firstClassRef(new byte[]{}, 230), e);
            if (targetFile.exists()) {
                targetFile.delete();
            }

            return false;
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return true;
    }
}
