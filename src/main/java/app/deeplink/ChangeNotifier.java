/*
 * Keeps one lazily created shared instance that forwards a changed/unchanged flag to a single
 * registered listener.
 */
package app.deeplink;

import app.strings.TextDecoder;

public class ChangeNotifier {

    public interface ChangeListener {
        void onChanged(boolean changed);
    }

    public static ChangeNotifier instance = null;
    public ChangeListener listener;

    public ChangeNotifier() {
        TextDecoder.decode(new byte[]{}, 211);
        listener = null;
    }

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static ChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ChangeNotifier();
        }
        return instance;
    }

    /**
     * setListener must be called before this, because the listener field starts as null and is
     * invoked directly.
     */
    public void notifyChanged(boolean changed) {
        listener.onChanged(changed);
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
