/*
 * Stand-in for the game's main screen (the game engine is not in this repository): the launcher,
 * one plain button per call the game makes into this SDK, and a line showing what the SDK answered.
 */
package com.app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.exit.ExitDialogWorker;
import app.exit.TimeFormat;
import app.config3.XmlParser;
import app.pay.order.XmlConfigReader;
import com.fenlenex.RegisterActivity;
import com.ixletro.ui.CountDownCircleView;
import com.yh.gdahc.mi.R;
import sdk.core.account.ui.BaseActivity;

public class SettingsActivity extends Activity {
    private static SettingsActivity current;
    private LinearLayout buttons;
    private TextView answer;
    // issue 4: the game's SDK config file (files dir, else assets) and its start time
    public static final String SDK_CONFIG_FILE = "sdk_config.xml";
    private final long started = SystemClock.elapsedRealtime();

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
        // issue 4: registration, exit dialog, custom views, config readers
        button("Register account", v -> {
            BaseActivity.registerListener = account -> show("registered " + account);
            startActivity(new Intent(this, RegisterActivity.class));
        });
        button("Exit check", v -> WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class)));
        button("Read SDK config", v -> {
            XmlConfigReader reader = new XmlConfigReader();
            reader.parse(this, SDK_CONFIG_FILE);
            XmlParser parser = new XmlParser();
            if (reader.getContent() != null) {
                parser.parse(reader.getContent());
            }
            show("config " + reader.attributes + " items " + reader.size() + " info " + parser.objectInfo);
        });
        button("Play time", v -> show(TimeFormat.formatDuration((int) ((SystemClock.elapsedRealtime() - started) / 1000))));
        button("Countdown", v -> {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.i4_countdown);
            final CountDownCircleView ring = dialog.findViewById(R.id.i4_countdown_ring);
            ring.setTimeLength(3000);
            ring.setCountDownTimerListener(new CountDownCircleView.OnCountDownListener() {
                @Override
                public void onStart() {
                    show("countdown started");
                }

                @Override
                public void onFinish2() {
                    ring.setEndText("0");
                    show("countdown finished");
                }
            });
            dialog.show();
            ring.startCountDown(0);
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
