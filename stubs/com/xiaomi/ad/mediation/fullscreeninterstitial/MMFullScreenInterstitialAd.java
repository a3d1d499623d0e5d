// Stands in for a loaded MiMo full-screen interstitial (com.xiaomi.ad.mediation): a plain ad box over the activity.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdView;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
        void onAdClicked(MMFullScreenInterstitialAd ad);
        void onAdClosed(MMFullScreenInterstitialAd ad);
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final String slotId;
    private FullScreenInterstitialAdInteractionListener listener;
    private MMAdView view;

    MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener l) {
        listener = l;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdRenderFail(this, -1, "no activity");
            return;
        }
        view = new MMAdView(activity, "interstitial " + slotId, new Runnable() {
            @Override public void run() { listener.onAdClicked(MMFullScreenInterstitialAd.this); }
        }, new Runnable() {
            @Override public void run() { listener.onAdClosed(MMFullScreenInterstitialAd.this); }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
