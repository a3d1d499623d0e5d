// Stands in for a loaded MiMo banner (com.xiaomi.ad.mediation): shows a plain ad box in the given container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdView;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();
        void onAdRenderFail(int code, String message);
        void onAdClicked();
        void onAdDismissed();
    }

    private final Activity activity;
    private final MMAdConfig config;
    private final String slotId;

    MMBannerAd(Activity activity, MMAdConfig config, String slotId) {
        this.activity = activity;
        this.config = config;
        this.slotId = slotId;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(-1, "no container");
            return;
        }
        MMAdView view = new MMAdView(activity, "banner " + slotId, new Runnable() {
            @Override public void run() { listener.onAdClicked(); }
        }, new Runnable() {
            @Override public void run() { listener.onAdDismissed(); }
        });
        config.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.viewHeight > 0 ? config.viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }
}
