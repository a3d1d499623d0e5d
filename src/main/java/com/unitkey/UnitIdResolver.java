package com.unitkey;

import ads.mediation.base.config.SlotConfig;
import sdk.core.ads.mediation.AdManager3;

/** The network unit id of a slot key: the slot's configured unit, else the key itself. */
public final class UnitIdResolver {
    public static String resolve(String key) {
        SlotConfig slot = AdManager3.getInstance().findSlot(key);
        return slot != null ? slot.unitId : key;
    }
}
