/*
 * Lazily builds one CacheManager inside an enum singleton and asks it for the type-0 id, keyed by
 * the app's package name.
 */
package SelsaZa.common.common.common.common.common;

import android.content.Context;

import app.cache.CacheManager;

/**
 * The OUID store: the id is read from the device's id provider through {@link CacheManager}.
 */
public final class OuidManager {
    public static final int TYPE_OUID = 0;

    private OuidManager() {
    }

    public enum OuidStore {
        instance;

        private CacheManager cache;

        /**
         * Synchronized so that racing first calls create only one CacheManager; later contexts
         * never replace it.
         */
        private synchronized CacheManager cache(Context context) {
            if (cache == null) {
                cache = new CacheManager(context);
            }
            return cache;
        }

        public boolean isSupported(Context context) {
            return cache(context).requestAndWait(TYPE_OUID, context.getPackageName()) != null;
        }

        public String queryOuid(Context context, String name) {
            // The name argument is ignored.
            return cache(context).get(TYPE_OUID, context.getPackageName());
        }
    }
}
