/*
 * Carries one decoded bitmap and its task, so that when it is posted to the UI handler the task's
 * callback receives the bitmap; any throwable from the callback is printed rather than propagated.
 */
package app.imageloader.cache;

import android.graphics.Bitmap;

/**
 * Hands a bitmap decoded by {@link CachedBitmapTask} to its callback.
 */
public class CachedBitmapDelivery implements Runnable {
    public final CachedBitmapTask task;
    public final Bitmap bitmap;

    public CachedBitmapDelivery(CachedBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            CachedBitmapTask owner = this.task;
            owner.callback.onLoaded(owner.url, this.bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
