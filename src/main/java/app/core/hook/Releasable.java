/*
 * Single callback that CleanupTask runs on its next forced tick.
 */
package app.core.hook;

public interface Releasable {
    void release();
}
