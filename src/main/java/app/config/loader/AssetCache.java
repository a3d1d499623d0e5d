/*
 * Reads each file directly inside an asset folder as UTF-8 text and caches the list per folder
 * name in a static map. Later calls for the same folder return that same list without touching the
 * assets. The method is synchronized on the class, so concurrent first calls read a folder only
 * once.
 */
package app.config.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads every asset file in a folder as text, once per folder.
 */
public final class AssetCache {
    private static final HashMap<String, List<String>> cache = new HashMap<String, List<String>>();

    private AssetCache() {
    }

    public static synchronized List<String> loadAll(Context context, String dir) throws IOException {
        List<String> list = cache.get(dir);
        if (list != null) {
            return list;
        }
        list = new ArrayList<String>();
        String[] names = context.getAssets().list(dir);
        if (names != null) {
            for (String name : names) {
                // An empty folder name means the asset root, giving "a.json" rather than
                // "/a.json".
                String path = dir.length() == 0 ? name : dir + "/" + name;
                InputStream in;
                try {
                    in = context.getAssets().open(path);
                } catch (IOException e) {
                    continue; // a sub-folder
                }
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // `read` returns -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    list.add(out.toString("UTF-8"));
                } finally {
                    in.close();
                }
            }
        }
        // An `IOException` while reading a file propagates before this line, so nothing is cached
        // and the next call tries again; a folder with no files caches an empty list.
        cache.put(dir, list);
        return list;
    }
}
