// Stands in for the MiMo ad SDK's reward-video loader (com.xiaomi.ad.mediation, an ad service).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String slotId;

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    /**
     * Unlike the SDK, which fetches ads online, this stub makes no request before answering.
     */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = MMAdError.takeLoadError();
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (error != null) listener.onRewardVideoAdLoadError(error);
                else listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config, slotId));
            }
        });
    }
}
