// Stands in for the MiMo ad SDK's request settings (com.xiaomi.ad.mediation, an ad service not served
// on Maven Central): the sizes and containers the loaders hand over.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int splashAdTimeOut;
    public int sloganColor;
    public Orientation videoOrientation;

    public Activity activity;
    public ViewGroup container;

    public void setBannerActivity(Activity a) { activity = a; }
    public void setBannerContainer(ViewGroup c) { container = c; }
    public void setSplashActivity(Activity a) { activity = a; }
    public void setSplashContainer(ViewGroup c) { container = c; }
    public void setTemplateContainer(ViewGroup c) { container = c; }
    public void setInsertActivity(Activity a) { activity = a; }
    public void setRewardVideoActivity(Activity a) { activity = a; }
}
