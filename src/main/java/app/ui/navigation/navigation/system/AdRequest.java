package app.ui.navigation.navigation.system;

/**
 * The channel's own activity, on which the plug-in signs in as on the launcher ("" when the channel has none).
 */
public class AdRequest {
    private static final AdRequest instance = new AdRequest();
    private String channelId = "";

    public static AdRequest getInstance() {
        return instance;
    }

    public String getChannelId() {
        return channelId;
    }
}
