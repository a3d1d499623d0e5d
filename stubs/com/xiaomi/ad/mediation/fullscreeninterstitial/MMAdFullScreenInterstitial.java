// Stands in for the MiMo ad SDK's full-screen interstitial loader (com.xiaomi.ad.mediation, an ad service).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String slotId;

    public MMAdFullScreenInterstitial(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the SDK, which fetches ads online, this stub makes no request and answers after a
     * fixed delay.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAdError error = MMAdError.takeLoadError();
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (error != null) listener.onFullScreenInterstitialAdLoadError(error);
                else listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(slotId));
            }
        });
    }
}
