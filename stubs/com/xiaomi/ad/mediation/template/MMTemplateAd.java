// Stands in for a loaded MiMo template ad (com.xiaomi.ad.mediation): draws a plain ad box into the template container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdLoaded();
        void onAdRenderFailed();
        void onError(MMAdError error);
    }

    private final Activity activity;
    private final MMAdConfig config;
    private final String slotId;
    private MMAdView view;

    MMTemplateAd(Activity activity, MMAdConfig config, String slotId) {
        this.activity = activity;
        this.config = config;
        this.slotId = slotId;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = new MMAdView(activity, "template " + slotId, new Runnable() {
            @Override public void run() { listener.onAdClicked(); }
        }, new Runnable() {
            @Override public void run() { listener.onAdDismissed(); }
        });
        config.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
