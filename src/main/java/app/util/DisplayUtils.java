/*
 * Reads the screen height and width in pixels from an activity's display metrics, returning 0 when
 * the activity is null.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息工具类
 */
public class DisplayUtils {

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        if(activity == null){
            return 0;
        }
        // heightPixels is in raw pixels, so a caller working in dp must convert it using the
        // metrics' density.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        if(activity == null){
            return 0;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

}
