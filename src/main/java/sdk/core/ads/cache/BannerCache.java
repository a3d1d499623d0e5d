/*
 * Keeps loaded ad requests in one shared static list, adding each only when contains finds no
 * equal entry already there.
 */
package sdk.core.ads.cache;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.AdRequest;

/** The loaded ad requests, kept once each. */
public final class BannerCache {
    public static final List<AdRequest> loaded = new ArrayList<>();

    public static synchronized void add(AdRequest request) {
        if (!loaded.contains(request)) loaded.add(request);
    }
}
