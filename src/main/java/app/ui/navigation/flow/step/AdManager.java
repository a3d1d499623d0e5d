package app.ui.navigation.flow.step;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceLoader;

import app.internal.task.registry.InstanceRegistry;

/**
 * The module registry: service type -> instances, fed by the InstanceRegistry maps listed in
 * META-INF/services. Set as {@link #instance} at the app's start.
 */
public class AdManager {
    public static AdManager instance;

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    public static synchronized AdManager init() {
        if (instance == null) {
            AdManager manager = new AdManager();
            Iterator<InstanceRegistry> it = ServiceLoader.load(InstanceRegistry.class,
                    AdManager.class.getClassLoader()).iterator();
            while (it.hasNext()) {
                try {
                    manager.register(it.next());
                } catch (Throwable e) {
                    // a registry whose class is not in this build is skipped
                    e.printStackTrace();
                }
            }
            instance = manager;
        }
        return instance;
    }

    public void register(InstanceRegistry registry) {
        for (java.util.Map.Entry<Class, SparseArray<Object>> entry : registry.getInstanceMap().entrySet()) {
            SparseArray<Object> list = services.get(entry.getKey());
            if (list == null) {
                list = new SparseArray<>();
                services.put(entry.getKey(), list);
            }
            SparseArray<Object> added = entry.getValue();
            for (int i = 0; i < added.size(); i++) {
                list.put(added.keyAt(i), added.valueAt(i));
            }
        }
    }

    // The instance with the lowest index registered for the type, or null.
    public <T> T getService(Class<T> type) {
        SparseArray<Object> list = services.get(type);
        if (list == null || list.size() == 0) {
            return null;
        }
        return type.cast(list.valueAt(0));
    }
}
