package app.ui.navigation.UpdateManager.config;

import com.xiaomi.onetrack.util.Logger2;

/**
 * Prints the messages the game's native code logs through ReportBridge.logMessage.
 */
public class ApiResponse {
    private static final ApiResponse instance = new ApiResponse();

    public static ApiResponse getInstance() {
        return instance;
    }

    public void print(String message) {
        Logger2.info(Logger2.DEF_TAG, message);
    }
}
