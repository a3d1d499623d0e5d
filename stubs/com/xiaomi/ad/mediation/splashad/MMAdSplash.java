// Stands in for the MiMo ad SDK's splash ad (com.xiaomi.ad.mediation, an ad service): loads and shows a
// plain ad box in the splash container; the close button skips it.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdSkip();
        void onAdShow();
        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String slotId;

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    /**
     * Unlike the SDK, which fetches ads online, this stub makes no request and shows its box after
     * a fixed delay.
     */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdError error = MMAdError.takeLoadError();
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                if (config.container == null) {
                    listener.onError(new MMAdError(-1, "no container"));
                    return;
                }
                MMAdView view = new MMAdView(activity, "splash " + slotId, new Runnable() {
                    @Override public void run() { listener.onAdClicked(); }
                }, new Runnable() {
                    @Override public void run() { listener.onAdSkip(); }
                });
                config.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
            }
        });
    }
}
