/*
 * Provides one static map from a class to int-keyed instances, filled once at class load with a
 * StringDecoder2 stored under key 0 for StatTracker.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.ui.LogHandler.StringDecoder2;
import app.internal.task.registry.InstanceRegistry;
import app.ui.navigation.flow.step.page.StatTracker;

public final class ServiceRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> timeTracker = new SparseArray<>();
        timeTracker.put(0, new StringDecoder2());
        services.put(StatTracker.class, timeTracker);
    }


    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // Returns the shared map itself, so changes by any caller are seen by every instance.
        return services;
    }

}
