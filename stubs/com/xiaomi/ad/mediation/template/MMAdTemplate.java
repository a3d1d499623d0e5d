// Stands in for the MiMo ad SDK's template (native message) loader (com.xiaomi.ad.mediation, an ad service).
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);
        void onTemplateAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String slotId;

    public MMAdTemplate(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the SDK, which fetches ads online, this stub makes no request and answers after a
     * fixed delay.
     */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = MMAdError.takeLoadError();
        MMAdView.later(new Runnable() {
            @Override public void run() {
                if (error != null) listener.onTemplateAdLoadError(error);
                else listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(activity, config, slotId)));
            }
        });
    }
}
