/*
 * Stand-in for the game's main screen (the game engine is not in this repository): the launcher,
 * one plain button per call the game makes into this SDK, and a line showing what the SDK answered.
 */
package com.app.settings;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yh.gdahc.mi.R;

import ads.mediation.base.AdRequest;
import ads.mediation.base.config.SlotConfig;
import ads.nativead.listener.AdViewListener;
import app.sdk.ads.nativead.layout.AdManager2;
import app.ui.ads.nativead.NativeAdItem;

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
        // native ad: the game shows a native ad view built from an ad item, and closes it
        final AdViewListener[] nativeAd = new AdViewListener[1];
        button("native ad", v -> {
            NativeAdItem item = new NativeAdItem(this, new AdRequest(new SlotConfig("native", "native", "", "", "", SlotConfig.FORMAT_MSG)));
            item.setHeadline("Sample native ad");
            item.setPrice("Shown from an ad item");
            item.setBody("Open");
            item.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mi_adlogo));
            nativeAd[0] = new AdManager2(this, item);
            nativeAd[0].setOnCloseListener(() -> show("native ad closed"));
            nativeAd[0].bind(item);
            show("native ad shown");
        });
        button("close native ad", v -> {
            if (nativeAd[0] != null) {
                nativeAd[0].close();
            }
        });
    }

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
