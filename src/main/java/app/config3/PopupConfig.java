package app.config3;

import android.content.res.Configuration;
import android.view.View;

import ads.core.AppConfig;

/**
 * The popup settings the screens read. Only the members the ad loaders call are here; the start issue (#3)
 * owns this class and its full settings.
 */
public class PopupConfig {
    private static final PopupConfig instance = new PopupConfig();

    public static PopupConfig getInstance() {
        return instance;
    }

    /** 0 for landscape, 1 for portrait: the app's current orientation. */
    public int getOrientation() {
        return AppConfig.getInstance().getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public int getLayoutType() {
        return 0;
    }

    /** The slogan view shown under a splash ad; none is configured. */
    public View createView(View root, boolean attach) {
        return null;
    }
}
