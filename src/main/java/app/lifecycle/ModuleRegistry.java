/*
 * Maps LifecycleModule to a sparse array holding one LifecycleService at index 0. The map is built
 * once in the static initializer and returned by getInstanceMap.
 */
package app.lifecycle;

import android.util.SparseArray;

import java.util.HashMap;

import app.internal.task.registry.InstanceRegistry;
import app.ui.navigation.flow.step.page.LifecycleModule;

// Registration of the @ServiceImpl class of this package.
public final class ModuleRegistry implements InstanceRegistry {
    /**
     * getInstanceMap returns this same map on every call, so a change one caller makes is seen by
     * all later callers.
     */
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> module = new SparseArray<>();
        module.put(0, new LifecycleService());
        services.put(LifecycleModule.class, module);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return services;
    }
}
