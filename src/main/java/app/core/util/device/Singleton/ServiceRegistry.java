package app.core.util.device.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one cached instance per subclass. getInstance is synchronized so that concurrent callers
 * do not create more than one instance of the same type.
 */
public abstract class ServiceRegistry {

    public static synchronized <E extends ServiceRegistry> ServiceRegistry getInstance(Class<E> type) {
        if (InstanceMap.getInstances().containsKey(type)) {
            return InstanceMap.getInstances().get(type);
        }
        ServiceRegistry instance = null;
        try {
            instance = type.newInstance();
            InstanceMap.getInstances().put(type, instance);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;

    }
    public static final class InstanceMap {
        public static Map<Class<? extends ServiceRegistry>, ServiceRegistry> instances = new HashMap<Class<? extends ServiceRegistry>, ServiceRegistry>();
        public static Map<Class<? extends ServiceRegistry>,ServiceRegistry> getInstances() {
            return instances;
        }
    }
}
