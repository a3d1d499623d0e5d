/*
 * A value object for one download update. Each constructor sets `id` and `state` and fills the few
 * fields of one kind of update, leaving the rest at Java defaults (0 or null).
 */
package app.cache.work;

/**
 * A download's progress, posted on the event bus: state 0 started, 1 progress, 2 finished, 3 failed.
 */
public class AdManager {
    public final long id;
    public final int state;
    public int percent;
    public long position;
    public int code;
    public String path;
    public String message;

    public AdManager(long id, int state, int code, String message) {
        this.id = id;
        this.state = state;
        this.code = code;
        this.message = message;
    }

    /**
     * Overloads differ only in the last argument's type: an int picks this one (code, percent) and
     * a long the next (percent, position), so a position held in an int lands here as a percent.
     */
    public AdManager(long id, int state, int code, int percent) {
        this.id = id;
        this.state = state;
        this.code = code;
        this.percent = percent;
    }

    public AdManager(long id, int state, int percent, long position) {
        this.id = id;
        this.state = state;
        this.percent = percent;
        this.position = position;
    }

    /**
     * Sets `percent` to 100 and leaves `code` at 0.
     */
    public AdManager(long id, int state, String path) {
        this.id = id;
        this.state = state;
        this.path = path;
        this.percent = 100;
    }
}
