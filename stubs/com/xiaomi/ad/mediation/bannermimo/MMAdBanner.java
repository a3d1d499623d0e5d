// Stands in for the MiMo ad SDK's banner loader (com.xiaomi.ad.mediation, an ad service).
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

import java.util.Collections;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);
        void onBannerAdLoaded(java.util.List<MMBannerAd> ads);
    }

    private final Activity activity;
    private final String slotId;

    public MMAdBanner(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the SDK, which fetches ads online, this stub makes no request and answers after a
     * fixed delay.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdError error = MMAdError.takeLoadError();
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (error != null) listener.onBannerAdLoadError(error);
                else listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config, slotId)));
            }
        });
    }
}
