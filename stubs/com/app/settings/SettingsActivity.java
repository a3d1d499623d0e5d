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

import app.pay.order.SdkCore;
import app.pay.order.TrackInfo;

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
        // channel plug-in (#5): its answers to the game are shown; pay one product, exit the game
        SdkCore.getInstance().setGameCallback((what, code, message) -> runOnUiThread(() -> show(what + " " + code + " " + message)));
        button("pay", v -> SdkCore.getInstance().pay(this, new TrackInfo("order" + System.currentTimeMillis(), "gold100", "settings")));
        button("exit", v -> SdkCore.getInstance().exit());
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
