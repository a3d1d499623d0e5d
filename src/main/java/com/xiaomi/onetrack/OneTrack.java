/*
 * Groups the SDK's shared enums and its event-hook interface. Mode.getType gives the lower-case
 * name, so APP yields "app".
 */
package com.xiaomi.onetrack;

public class OneTrack {
    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    public enum Mode {
        APP;

        public String getType() {
            return name().toLowerCase();
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
