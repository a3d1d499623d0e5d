/*
 * Stand-in for the game's main screen (the game engine is not in this repository): the launcher,
 * one plain button per call the game makes into this SDK, and a line showing what the SDK answered.
 */
package com.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dialog.PrivacyDialogActivity;

import app.privacy.PermissionCallback;
import app.privacy.PrivacyHelper;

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
        // the game asks for consent on start (the age the game passes: 0)
        PrivacyHelper.showPelneFen(this, 0, new PermissionCallback() {
            @Override
            public void onGranted() {
                show("privacy: agreed");
            }

            @Override
            public void onDenied() {
                show("privacy: not agreed");
            }
        });
    }

    /** The calls the game makes into the SDK, one button each. */
    private void addButtons() {
        button("Privacy notice", v -> startActivity(new Intent(this, PrivacyDialogActivity.class)));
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
