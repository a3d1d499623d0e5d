/*
 * A singleton Handler bound to the main looper that passes each Message it receives to the
 * registered Listener objects on the main thread. The instance is built when InstanceHolder is
 * first loaded. handleMessage checks the count under the instance lock, then notifyListeners walks
 * a copied array, so listeners added or removed during a pass do not change that pass.
 */
package app.core.util.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.strings.TextDecoder;

public class MainThreadDispatcher extends Handler {
    public static MainThreadDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final MainThreadDispatcher instance = new MainThreadDispatcher();

        public static MainThreadDispatcher getInstance() {
            return instance;
        }
    }

    public static final String TAG = MainThreadDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    private MainThreadDispatcher() {
        // The main looper makes handleMessage run on the UI thread, whatever thread sent the
        // message.
        super(Looper.getMainLooper());
        Log.e(TAG, TextDecoder.decode(new byte[]{}, 63));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listeners the message is only logged and then dropped.
        if (listenerCount() > 0)
            notifyListeners(msg);
        else {
            Log.e(TAG, TextDecoder.decode(new byte[]{}, 25));
        }
    }

    // Works on a snapshot of the listeners, last one first.
    public final void notifyListeners(Message msg) {
        Object[] listeners_local;
        listeners_local = listeners.toArray();
        for (int i = listeners_local.length - 1; i >= 0; i--) {
            final Listener cl = ((Listener) listeners_local[i]);
            cl.onMessage(msg);
        }
    }

    public interface Listener {
        void onMessage(Message msg);
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }
}
