// Stands in for a loaded MiMo reward video (com.xiaomi.ad.mediation): a plain ad box over the activity;
// the video counts as played to the end (complete + reward) a short while after it shows, unless closed first.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);
        void onAdVideoComplete(MMRewardVideoAd ad);
        void onAdVideoSkipped(MMRewardVideoAd ad);
        void onAdClosed(MMRewardVideoAd ad);
        void onAdError(MMRewardVideoAd ad, MMAdError error);
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
        void onAdClicked(MMRewardVideoAd ad);
    }

    private final MMAdConfig config;
    private final String slotId;
    private RewardVideoAdInteractionListener listener;
    private boolean closed;

    MMRewardVideoAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener l) {
        listener = l;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdError(this, new MMAdError(-1, "no activity"));
            return;
        }
        MMAdView view = new MMAdView(activity, "reward video " + slotId, new Runnable() {
            @Override public void run() { listener.onAdClicked(MMRewardVideoAd.this); }
        }, new Runnable() {
            @Override public void run() {
                closed = true;
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
        // Unlike the SDK, which grants the reward once the video has played, this stub plays
        // nothing and reports completion and reward after a fixed delay unless closed.
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (closed) return;
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
            }
        });
    }

    public void destroy() {
        closed = true;
    }
}
