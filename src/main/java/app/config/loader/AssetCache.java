package app.config.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the text of every asset file in a folder, once per folder.
 */
public final class AssetCache {
    private static final HashMap<String, List<String>> cache = new HashMap<>();

    private AssetCache() {
    }

    public static synchronized List<String> loadAll(Context context, String folder) {
        if (context == null || folder == null) {
            return new ArrayList<>();
        }
        List<String> texts = cache.get(folder);
        if (texts != null) {
            return texts;
        }
        texts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    String path = TextUtils.isEmpty(folder) ? name : folder + "/" + name;
                    try {
                        texts.add(read(context.getAssets().open(path)));
                    } catch (IOException e) {
                        // a sub-folder or unreadable entry is skipped
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cache.put(folder, texts);
        return texts;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
