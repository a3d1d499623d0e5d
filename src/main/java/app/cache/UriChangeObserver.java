/*
 * On each change notification, asks the cache manager to re-request the value for this observer's
 * type and key. If no manager was given, it logs an error instead.
 */
package app.cache;

import android.database.ContentObserver;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UriChangeObserver extends ContentObserver {
    public CacheManager cacheManager;
    public int type;
    public String key;

    public UriChangeObserver(CacheManager cacheManager, int type, String key) {
        // A null Handler means onChange runs on the thread that delivers the notification, not on
        // a looper.
        super(null);
        this.cacheManager = cacheManager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (cacheManager != null) {
            cacheManager.requestAndWait(type, key);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 221),
                    StringDecoder.decode(new byte[]{}, 231));
        }
    }
}
