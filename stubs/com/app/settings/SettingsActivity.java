/*
 * Stand-in for the game's main screen (the game engine is not in this repository): the launcher,
 * one plain button per call the game makes into this SDK, and a line showing what the SDK answered.
 */
package com.app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.hy.dj.fragment.HyAlipayFragment;
import app.pay.order.SdkCore;
import app.pay.order.TrackInfo;
import com.dialog.PrivacyDialogActivity;

import app.privacy.PermissionCallback;
import app.privacy.PrivacyHelper;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.exit.ExitDialogWorker;
import app.exit.TimeFormat;
import app.config.loader.PrefsStore2;
import app.pay.order.ProgressAlertDialog;
import app.ui.dialog.ConfirmDialog;
import app.update.dialog.UpdateDialogManager;
import app.update.server.UpdateServer;
import java.io.IOException;
import app.config3.XmlParser;
import app.pay.order.XmlConfigReader;
import com.fenlenex.RegisterActivity;
import com.ixletro.ui.CountDownCircleView;
import com.yh.gdahc.mi.R;
import sdk.core.account.ui.BaseActivity;

import ads.mediation.base.AdRequest;
import ads.mediation.base.config.SlotConfig;
import ads.nativead.listener.AdViewListener;
import app.sdk.ads.nativead.layout.AdManager2;
import app.ui.ads.nativead.NativeAdItem;

public class SettingsActivity extends Activity implements androidx.lifecycle.LifecycleOwner {
    private static SettingsActivity current;
    private LinearLayout buttons;
    private TextView answer;
    // the local update server the update check asks
    public static UpdateServer updateServer;
    // the game's SDK config file (files dir, else assets) and its start time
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
        // the game asks for consent on start (the age the game passes: 0)
        PrivacyHelper.showPelneFen(this, 0, new PermissionCallback() {
            @Override
            public void onGranted() {
                SdkCore.getInstance().onConsent();
                show("privacy: agreed");
            }

            @Override
            public void onDenied() {
                show("privacy: not agreed");
            }
        });
        fullScreen.onCreate(savedInstanceState, this);
    }

    /** The calls the game makes into the SDK, one button each. */
    private void addButtons() {
        button("channel", v -> show("channel " + app.channel.ChannelHelper.shared().resolveChannel(this)));
        button("Pay through the reflected pay SDK", v -> {
            HyAlipayFragment pay = new HyAlipayFragment();
            pay.listener = code -> show("pay error " + code);
            getFragmentManager().beginTransaction().add(pay, "pay").commitNow();
            pay.onPay("alipay", "", "order-1");
        });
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
        // token list: its server is the setting TokenManager.URL_SETTING; the config read blocks, so off the main thread
        button("fetch tokens", v -> new Thread(app.sdk.ad.cache.TokenManager::init).start());
        com.obvara.EventRelay.setListener((id, payload, extra) -> show("event " + id + " " + payload + " " + extra));
        analytics.agent.CacheManager.getInstance().registerCallback((id, params) -> show("key event " + id + " " + params));
        com.torvivo.sibycr.setListener((id, message, extra) -> show("event " + id + " " + message + " " + extra));
        com.sdk.log.NativeLogger.setSink((message, id, level) -> show("log " + id + " " + level + " " + message));
        // channel plug-in: its answers to the game are shown; pay one product, exit the game
        SdkCore.getInstance().setGameCallback((what, code, message) -> runOnUiThread(() -> show(what + " " + code + " " + message)));
        button("pay", v -> SdkCore.getInstance().pay(this, new TrackInfo("order" + System.currentTimeMillis(), "gold100", "settings")));
        button("exit", v -> SdkCore.getInstance().exit());
        button("Privacy notice", v -> startActivity(new Intent(this, PrivacyDialogActivity.class)));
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
        // registration, exit dialog, custom views, config readers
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
        button("Check update", v -> {
            try {
                if (updateServer == null) {
                    // a release newer than the app's version
                    updateServer = new UpdateServer(getPackageName(), app.version.AppVersion.getVersionCode(this) + 1,
                            "{\"text\":\"New levels\",\"mode\":0,\"appKey\":\"game\",\"url\":\"http://127.0.0.1/none.apk\"}", "2");
                    PrefsStore2.putString(UpdateDialogManager.URL_SETTING, updateServer.getUrl());
                }
            } catch (IOException e) {
                show(e.toString());
            }
            UpdateDialogManager.getInstance().check(this, true);
        });
        button("Progress dialog", v -> {
            try {
                new ProgressAlertDialog(this, 50, "50%").show();
            } catch (RuntimeException e) {
                show(e.toString());
            }
        });
        button("Confirm dialog", v -> new ConfirmDialog(this, R.style.xpo).show());
        button("Pay dialog", v -> new app.ui.pay.order.AdManager2(this).show());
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
        // native ad: the game shows a native ad view built from an ad item whose request reports to the ad
        // controller (through the mediation manager), and closes it
        final AdViewListener[] nativeAd = new AdViewListener[1];
        button("native ad", v -> {
            AdRequest request = new AdRequest(new SlotConfig("native", "native", "", "", "", SlotConfig.FORMAT_MSG));
            request.setListener(sdk.core.ads.mediation.AdManager3.getInstance());
            NativeAdItem item = new NativeAdItem(this, request);
            item.setHeadline("Sample native ad");
            item.setPrice("Shown from an ad item");
            item.setBody("Open");
            item.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mi_adlogo));
            nativeAd[0] = new AdManager2(this, item);
            nativeAd[0].setOnCloseListener(() -> show("native ad closed"));
            nativeAd[0].bind(item);
        });
        button("close native ad", v -> {
            if (nativeAd[0] != null) {
                nativeAd[0].close();
            }
        });
    }

    private static sdk.core.ads.mediation.AdManager2.AdListener adListener;

    public Button button(String label, View.OnClickListener onClick) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(onClick);
        buttons.addView(b);
        return b;
    }

    // The game's entry activity hands its lifecycle to the deep-link and full-screen-ad manager.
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
