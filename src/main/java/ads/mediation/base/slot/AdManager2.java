package ads.mediation.base.slot;

import java.util.ArrayList;

/** The pool of released slot listeners, reused for the next slot. */
public class AdManager2 {
    private static final AdManager2 pool = new AdManager2();
    private final ArrayList<ChildViewCloseListener> free = new ArrayList<>();

    public static AdManager2 getPool() {
        return pool;
    }

    public synchronized void release(ChildViewCloseListener listener) {
        if (!free.contains(listener)) free.add(listener);
    }
}
