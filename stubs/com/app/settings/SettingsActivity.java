/*
 * Stand-in for the game's main screen (the game engine is not in this repository): the launcher,
 * one plain button per call the game makes into this SDK, and a line showing what the SDK answered.
 */
package com.app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SettingsActivity extends Activity {
    private static SettingsActivity current;
    private LinearLayout buttons;
    private TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        ScrollView scroll = new ScrollView(this);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        answer = new TextView(this);
        buttons.addView(answer);
        scroll.addView(buttons);
        setContentView(scroll);
        addButtons();
    }

    /** The calls the game makes into the SDK, one button each. */
    private void addButtons() {
        // Ads: the game asks the ad controller for an ad of each type and hears back through its listeners.
        final sdk.core.ads.mediation.AdManager2 ads = sdk.core.ads.mediation.AdManager2.getInstance();
        if (adListener == null) {
            adListener = new sdk.core.ads.mediation.AdManager2.AdListener() {
                @Override public void onAdShow() { show("ad shown"); }
                @Override public void onAdClose() { show("ad closed"); }
                @Override public void onAdClick() { show("ad clicked"); }
                @Override public void onAdFailed(int code) { show("ad failed " + code); }
            };
            ads.registerListener(adListener);
            ads.registerCallback(new sdk.core.ads.mediation.AdManager2.Callback() {
                @Override public void onAdLoaded(ads.mediation.base.AdRequest r) { }
                @Override public void onAdEvent(ads.mediation.base.AdRequest r, int event) { }
                @Override public void onAdClick(ads.mediation.base.AdRequest r) { }
                @Override public void onAdError(ads.mediation.base.AdRequest r, sdk.core.ads.mediation.AdEvent event,
                        ads.mediation.base.NativeAdInfo session) {
                    if (event == sdk.core.ads.mediation.AdEvent.SHOW) show("reward " + r.getUnitId());
                }
            });
        }
        for (final String type : new String[] {"banner", "reward", "splash", "interstitial", "native"}) {
            button("Show " + type + " ad", v -> show(type + " " + ads.tryShowAd(type, 0, 0, 0, 0)));
        }
    }

    private static sdk.core.ads.mediation.AdManager2.AdListener adListener;

    public Button button(String label, View.OnClickListener onClick) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(onClick);
        buttons.addView(b);
        return b;
    }

    /** Shows what the SDK answered the game. */
    public static void show(String text) {
        if (current != null) {
            current.answer.setText(text);
        }
    }

    public static String shown() {
        return current == null ? null : current.answer.getText().toString();
    }
}
