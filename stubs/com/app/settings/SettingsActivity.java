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

public class SettingsActivity extends Activity implements androidx.lifecycle.LifecycleOwner {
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
        fullScreen.onCreate(savedInstanceState, this);
    }

    /** The calls the game makes into the SDK, one button each. */
    private void addButtons() {
        // Social agent 1 through SocialSdk; the agent id goes under the key the SDK reads (its hidden name decodes to "").
        final java.util.HashMap<String, String> social = new java.util.HashMap<String, String>();
        social.put("", "1");
        button("login", v -> com.sdk.social.SocialSdk.login(1));
        button("login with type", v -> com.sdk.social.SocialSdk.loginWithMode(1, 2));
        button("logout", v -> com.sdk.social.SocialSdk.logout2(1));
        button("logged in", v -> show("logged in " + com.sdk.social.SocialSdk.isLogined2(1)));
        button("user info", v -> show("userinfo " + com.sdk.social.SocialSdk.getUserInfo2(1)));
        button("update user info", v -> com.sdk.social.SocialSdk.updateUserInfo2(1, 0));
        button("share", v -> com.sdk.social.SocialSdk.share3(social));
        button("invite", v -> {
            com.sdk.social.SocialSdk.inviteFriends(social);
            show("invite " + com.sdk.social.SocialSdk.canInvite(social));
        });
        button("ask for help", v -> com.sdk.social.SocialSdk.askForHelp(1, new String[]{"2"}, "help", "help", 7));
        button("customer service", v -> com.jaltetor.wmg.SocialAgentManager.getInstance().openWxCustomer(
                getPackageName(), "", data -> show("customer " + (data == null ? null : data.cancel()))));
        button("launch page", v -> com.sdk.social.SocialSdk.launchPage(3, getPackageName(), getPackageName()));
        button("app id", v -> {
            com.jaltetor.wmg.SocialAgentManager.getInstance().registerWxConfigCallback(id -> show("appid " + id));
            com.jaltetor.wmg.SocialAgentManager.getInstance().setWxAppid(getPackageName());
        });
        button("report", v -> com.sdk.report.ReportBridge.reportIfAllowed(1, getPackageName()));
        com.obvara.EventRelay.setListener((id, payload, extra) -> show("event " + id + " " + payload + " " + extra));
        com.torvivo.sibycr.setListener((id, message, extra) -> show("event " + id + " " + message + " " + extra));
        com.sdk.log.NativeLogger.setSink((message, id, level) -> show("log " + id + " " + level + " " + message));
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

    // The game's entry activity hands its lifecycle to the deep-link and full-screen-ad manager (#12).
    private final app.deeplink.FullScreenAdManager fullScreen = new app.deeplink.FullScreenAdManager(this);
    { app.deeplink.ChangeNotifier.getInstance().setListener(fullScreen::maybeShowAd); }

    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return fullScreen.getRegistry();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fullScreen.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullScreen.onResume(this);
    }

    @Override
    protected void onPause() {
        fullScreen.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fullScreen.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fullScreen.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        fullScreen.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fullScreen.onActivityResult(this, requestCode, resultCode, data);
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
