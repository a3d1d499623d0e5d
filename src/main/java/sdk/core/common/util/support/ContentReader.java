/*
 * Reads a whole text file as UTF-8, trying the app's assets first and the file system second, and
 * turns every I/O failure into "".
 */
package sdk.core.common.util.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a text file: from the app's assets, else from the file system; "" when there is none. */
public final class ContentReader {
    public static String read(String path, Context context) {
        InputStream in = null;
        try {
            try {
                in = context.getAssets().open(path);
            } catch (IOException e) {
                // A path is read from disk only when it failed to open as an asset and names a
                // regular file; a missing path or a directory gives "".
                File file = new File(path);
                if (!file.isFile()) return "";
                in = new FileInputStream(file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // in stays null when neither source opened, so only an opened stream is closed, and a
            // failure to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
