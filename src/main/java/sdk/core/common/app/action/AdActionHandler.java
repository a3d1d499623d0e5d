package sdk.core.common.app.action;

import ads.core.AppConfig;
import com.xiaomi.onetrack.util.Logger2;

/** The follow-up of an ad whose action asks for one once it is done. */
public final class AdActionHandler {
    public static void handle() {
        Logger2.log(AdActionHandler.class.getSimpleName(), String.valueOf(AppConfig.getInstance().getTopActivity()));
    }
}
