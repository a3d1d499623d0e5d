// Stands in for the MiMo ad SDK's config key (com.xiaomi.ad.mediation.sdk.ConfigKey): a named setting.
package com.xiaomi.ad.mediation.sdk;

public class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }
}
