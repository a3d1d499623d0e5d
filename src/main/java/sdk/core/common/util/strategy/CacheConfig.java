package sdk.core.common.util.strategy;

import java.util.HashSet;

/** Which ad types keep a loaded ad cached; set by the ad config when it has a cache strategy. */
public class CacheConfig {
    public static CacheConfig instance;

    public final HashSet<String> cachedTypes = new HashSet<>();

    public boolean isCached(String type) {
        return cachedTypes.contains(type);
    }

    /** A cached type counts as cached only when the game's strategy also allows it. */
    public boolean resolve(boolean cached, String type, boolean allowed) {
        return cached && allowed;
    }
}
