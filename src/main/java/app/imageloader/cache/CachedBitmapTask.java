/*
 * Serves a url already recorded in BitmapCache's memory cache. doWork looks up the stored file
 * path, decodes the file, and on success posts a CachedBitmapDelivery to the UI handler. Errors go
 * straight to the callback from whichever thread runs doWork. The pending-callback map is not
 * used, so each cached request is served on its own.
 */
package app.imageloader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.internal.task.exec.BaseTask;
import app.config.loader.UiHandler;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Decodes the cached file of a url and passes the bitmap to the callback.
 */
public class CachedBitmapTask extends BaseTask {
    public final BitmapCache cache;
    public final String url;
    public final BitmapCache.AdLoadCallback callback;

    public CachedBitmapTask(BitmapCache bitmapCache, String url, BitmapCache.AdLoadCallback adLoadCallback) {
        this.cache = bitmapCache;
        this.url = url;
        this.callback = adLoadCallback;
    }

    @Override
    public void doWork() {
        // The path is read from the memory cache again here, so it reflects the entry as it stands
        // when the task runs, not when loadFromMemory checked it.
        File file = new File((String) BitmapCache.getMemoryCache(this.cache).get(this.url));
        if (!file.exists()) {
            this.callback.onError(this.url, StringDecoder2.firstClassRef(new byte[]{}, 43));
            return;
        }
        try {
            Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 245), StringDecoder2.firstClassRef(new byte[]{}, 131) + ((String) BitmapCache.getMemoryCache(this.cache).get(this.url)));
            Bitmap bitmap = BitmapFactory.decodeFile((String) BitmapCache.getMemoryCache(this.cache).get(this.url));
            Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 74) + (bitmap == null));
            Logger2.log(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.firstClassRef(new byte[]{}, 127) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 48) + BitmapCache.formatBytes(bitmap.getByteCount()));
            // Only a non-null bitmap is posted; the callback then runs on the UI thread.
            if (bitmap != null) {
                UiHandler.post(new CachedBitmapDelivery(this, bitmap));
            }
        } catch (Throwable th) {
            // Any throwable from decoding or logging lands here and reaches the callback as an
            // error.
            this.callback.onError(this.url, StringDecoder.decode(new byte[]{}, 43));
            th.printStackTrace();
        }
    }
}
