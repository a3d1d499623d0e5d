/*
 * Registers one `FullScreenAdManager` as the `AdExecutor` service at index 0, filled once in the
 * static block. `getInstanceMap` returns that same static map to every caller.
 */
package analytics.agent;

import android.util.SparseArray;

import java.util.HashMap;

import app.internal.task.registry.InstanceRegistry;
import app.ui.navigation.flow.step.page.AdExecutor;

// Registration of the @ServiceImpl class of this package.
public final class ModuleRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> executor = new SparseArray<>();
        executor.put(0, new FullScreenAdManager());
        services.put(AdExecutor.class, executor);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // The field itself is returned, so any change a caller makes is seen by every later
        // caller.
        return services;
    }
}
