package ads.mediation.base.config;

/** One ad slot of the ad config: its key, the network's unit id, its type and action, the source and format that serve it. */
public class SlotConfig {
    public static final int FORMAT_BANNER = 1;
    public static final int FORMAT_REWARD_VIDEO = 2;
    public static final int FORMAT_SPLASH = 3;
    public static final int FORMAT_INTERSTITIAL = 4;
    public static final int FORMAT_MSG = 5;

    public final String key;
    public final String unitId;
    public final String type;
    public final String action;
    public final String source;
    public final int format;

    public SlotConfig(String key, String unitId, String type, String action, String source, int format) {
        this.key = key;
        this.unitId = unitId;
        this.type = type;
        this.action = action;
        this.source = source;
        this.format = format;
    }
}
