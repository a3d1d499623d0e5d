package app.deeplink;

import java.util.HashMap;

/**
 * The parameters of the last deep link the entry activity was opened with; "hide_ad" = 1 among them
 * keeps the full-screen ad from showing.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public synchronized int getHideAdFlag() {
        try {
            return Integer.parseInt(deeplinkParams.get("hide_ad"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
