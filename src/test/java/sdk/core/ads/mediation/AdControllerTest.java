/*
 * Drives the ad flow under Robolectric. Each test resets the shared controller count and logging,
 * builds SettingsActivity and registers an AdManager2 callback that writes each load, show, close,
 * click and error as text. An ad is shown by adding a SlotConfig to the AdManager3 singleton,
 * passing its first request to onRequestReady, and idling the main looper for a set time. The
 * MMAdView views found by walking the activity's view tree are then clicked and closed. Assertions
 * read that text log, SettingsActivity.shown() and the view tree; the last tests count
 * AnalyticsTracker records made by the game's buttons.
 */
package sdk.core.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.settings.SettingsActivity;
import com.nhtthn.hywxhg;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.mediation.base.AdRequest;
import ads.mediation.base.NativeAdInfo;
import ads.mediation.base.config.SlotConfig;
import ads.mediation.base.slot.ChildViewCloseListener;
import app.ui.analytics.core.tracking.AnalyticsTracker;
import app.ui.flow.navigation.FullScreenAdManager;

/**
 * The ad controller started by the app (GameApplication), asked by the game stand-in, and each ad type served
 * by its loader through the mediation manager over the ad service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Events in arrival order, as "unit shown", "unit closed", "unit loaded", "unit clicked" or
     * the unit id plus an AdEvent from onAdError; the reward and holder tests compare positions in
     * it.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<SettingsActivity> gameScreen;
    private SettingsActivity game;

    @Before
    public void startGame() {
        Logger2.debugEnabled = false; // the app's default (another test may have turned logging on)
        AdManager2.getInstance().activeCount = 0; // the controller outlives the apps of earlier tests in this JVM
        gameScreen = Robolectric.buildActivity(SettingsActivity.class).setup();
        game = gameScreen.get();
        AdManager2.getInstance().registerCallback(new AdManager2.Callback() {
            @Override public void onAdLoaded(AdRequest r) { }
            @Override public void onAdEvent(AdRequest r, int event) {
                // Any event code other than EVENT_SHOW and EVENT_CLOSE is written as "loaded", so
                // the interstitial's load count also takes in any other codes.
                events.add(r.getUnitId() + (event == AdRequest.EVENT_SHOW ? " shown" : event == AdRequest.EVENT_CLOSE ? " closed" : " loaded"));
            }
            @Override public void onAdError(AdRequest r, AdEvent event, NativeAdInfo session) { events.add(r.getUnitId() + " " + event); }
            @Override public void onAdClick(AdRequest r) { events.add(r.getUnitId() + " clicked"); }
        });
    }

    @After
    public void closeGame() {
        // Takes the activity through pause, stop and destroy after each test, so the next test
        // builds a new game screen.
        gameScreen.pause().stop().destroy();
    }

    /** The configured slot's request, handed to the mediation manager as tryShowAd hands it. */
    private AdRequest show(String unit, int format, long millis) {
        AdManager3 mediation = AdManager3.getInstance();
        // Slot and unit ids are both the unit name and the other strings are empty; get(0) assumes
        // that addSlot created at least one request for that unit.
        mediation.addSlot(new SlotConfig(unit, unit, "", "", "", format));
        AdRequest request = mediation.getRequests(unit).get(0);
        // Handing the request over as ready starts its load; idle(millis) then runs only what
        // becomes due within that much looper time.
        mediation.onRequestReady(request, mediation.getRequestInfo(request));
        idle(millis);
        return request;
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs the tasks due within that
        // span, so a delayed show fires only when enough time is given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<MMAdView> adViews() {
        List<MMAdView> found = new ArrayList<>();
        collect(game.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View v, List<MMAdView> found) {
        // Depth-first walk; an MMAdView that is also a ViewGroup is still searched for nested ad
        // views.
        if (v instanceof MMAdView) found.add((MMAdView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /**
     * Assumes the first ad view found belongs to the unit; after the close, 50 ms of looper time
     * must be enough to remove every ad view.
     */
    private void clickAndClose(String unit) {
        MMAdView view = adViews().get(0);
        view.body.performClick();
        assertTrue(events.contains(unit + " clicked"));
        view.close.performClick();
        idle(50);
        assertTrue(adViews().isEmpty());
    }

    @Test
    public void bannerShowsAtTheBottomClickedAndClosed() {
        show("banner1", SlotConfig.FORMAT_BANNER, 300);
        assertTrue(events.contains("banner1 shown"));
        assertEquals("ad shown", SettingsActivity.shown());
        MMAdView view = adViews().get(0);
        // the screen size comes from a system service whose name is hidden: the activity's width stands in
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The banner height is 54/360 of the width, with integer division: at 480 px wide it is
        // 480 * 54 / 360 = 72 px.
        assertEquals(width * 54 / 360, view.getLayoutParams().height);
        clickAndClose("banner1");
        assertTrue(events.contains("banner1 closed"));
        assertEquals("ad closed", SettingsActivity.shown());
    }

    @Test
    public void bannerReplacedByAnother() {
        show("banner2", SlotConfig.FORMAT_BANNER, 300);
        // A second banner shown while the first is up must close the first, leaving one view whose
        // body text names banner3.
        show("banner3", SlotConfig.FORMAT_BANNER, 300);
        assertTrue(events.contains("banner2 closed"));
        assertTrue(events.contains("banner3 shown"));
        assertEquals(1, adViews().size());
        assertTrue(adViews().get(0).body.getText().toString().contains("banner3"));
    }

    @Test
    public void bannerLoadErrorIsNotAnnouncedAsLoaded() {
        // A static error set before the show; the load fails with code 300, so no "loaded" entry
        // is written and the game reports "ad failed 300".
        MMAdError.nextLoadError = new MMAdError(300, "no fill");
        show("banner4", SlotConfig.FORMAT_BANNER, 300);
        assertFalse(events.contains("banner4 loaded"));
        assertEquals("ad failed 300", SettingsActivity.shown());
    }

    @Test
    public void rewardVideoRewardsOnlyWhenPlayed() {
        show("reward1", SlotConfig.FORMAT_REWARD_VIDEO, 150);
        assertTrue(events.contains("reward1 shown"));
        // The extra 100 ms lets the video play; "reward1 SHOW" is written by the onAdError branch
        // with that AdEvent and must come before the close.
        idle(100);
        clickAndClose("reward1");
        assertTrue(events.indexOf("reward1 SHOW") >= 0 && events.indexOf("reward1 SHOW") < events.indexOf("reward1 closed"));

        show("reward2", SlotConfig.FORMAT_REWARD_VIDEO, 150);
        // Closed at once, after only 150 ms of play, the second video must close without that SHOW
        // event.
        adViews().get(0).close.performClick();
        idle(200);
        assertTrue(events.contains("reward2 closed"));
        assertFalse(events.contains("reward2 SHOW"));
    }

    @Test
    public void splashShowsInTheAppAndCloses() {
        show("splash1", SlotConfig.FORMAT_SPLASH, 300);
        assertTrue(events.contains("splash1 shown"));
        clickAndClose("splash1");
        assertTrue(events.contains("splash1 closed"));
    }

    @Test
    public void interstitialShowsAfterHalfASecondAndReloadsAfterClose() {
        show("inter1", SlotConfig.FORMAT_INTERSTITIAL, 300);
        // 300 ms is too short for the delayed show; the show appears only after the further 400
        // ms, 700 ms in all.
        assertFalse(events.contains("inter1 shown"));
        idle(400);
        assertTrue(events.contains("inter1 shown"));
        clickAndClose("inter1");
        // The 200 ms after the close lets the reload run, so two "inter1 loaded" entries are
        // counted: the first load and the reload.
        idle(200);
        // loaded again for the next show
        assertEquals(2, java.util.Collections.frequency(events, "inter1 loaded"));
    }

    @Test
    public void templateMessageShowsClickedAndClosed() {
        show("msg1", SlotConfig.FORMAT_MSG, 300);
        assertEquals(1, adViews().size());
        clickAndClose("msg1");
    }

    @Test
    public void loadErrorReachesTheGame() {
        // Code 204 on a reward video: no ad view is added, and the game is told the code.
        MMAdError.nextLoadError = new MMAdError(204, "no fill");
        show("reward3", SlotConfig.FORMAT_REWARD_VIDEO, 300);
        assertEquals("ad failed 204", SettingsActivity.shown());
        assertTrue(adViews().isEmpty());
    }

    @Test
    public void gameAsksForAdsUnlessTheSwitchIsOff() {
        // commit writes the "ads" setting synchronously, so the click that follows already reads 0
        // and the game reports "banner false".
        hywxhg.settings().edit().putInt("ads", 0).commit();
        button("Show banner ad").performClick();
        assertEquals("banner false", SettingsActivity.shown());

        hywxhg.settings().edit().putInt("ads", 1).commit();
        // Cleared so that the "own" check sees only the calls made by this click.
        hywxhg.calls.clear();
        button("Show banner ad").performClick();
        // the type keyword is a hidden string (""), which every type contains: the game's strategy takes it
        assertEquals("banner true", SettingsActivity.shown());
        assertTrue(hywxhg.calls.contains("own"));
    }

    @Test
    public void slotHolderHearsItsRequestShownAndIsReleased() {
        AdManager3 mediation = AdManager3.getInstance();
        // The test takes the last ChildViewCloseListener in childListeners as the holder this
        // addSlot created.
        mediation.addSlot(new SlotConfig("held1", "held1", "", "", "", SlotConfig.FORMAT_BANNER));
        List<ChildViewCloseListener> holders = AdManager2.getInstance().childListeners;
        ChildViewCloseListener holder = holders.get(holders.size() - 1);
        holder.listener = new ChildViewCloseListener.Listener() {
            @Override public void onFilled(boolean filled) { }
            @Override public void onLoaded() { }
            @Override public void onDismissed() { }
            @Override public void onShow() { events.add("holder shown"); }
            @Override public void onResult(NativeAdInfo info) { }
            @Override public void onData(NativeAdInfo info) { }
            @Override public void onReward() { }
            @Override public void onClose() { events.add("holder closed"); }
        };
        mediation.onRequestReady(holder.getRequest(), mediation.getRequestInfo(holder.getRequest()));
        idle(300);
        assertTrue(events.indexOf("holder shown") >= 0 && events.indexOf("holder shown") < events.indexOf("holder closed"));
        // After the 300 ms in which the banner showed and closed, the holder must have released
        // its request.
        assertEquals(null, holder.getRequest());
    }

    @Test
    public void rateMonitorReportsABurstOfTenAsks() {
        FullScreenAdManager monitor = FullScreenAdManager.getInstance(); // outlives earlier tests in this JVM
        // Both counters and the kept call times start from zero, so the ten asks below are the
        // only ones counted.
        monitor.callCount = monitor.requestCount = 0;
        monitor.callTimes.clear();
        List<AnalyticsTracker.Record> records = AnalyticsTracker.getInstance().records;
        int before = records.size();
        // Nine asks within the window add no record; the tenth reaches the threshold.
        for (int i = 0; i < 9; i++) button("Show reward ad").performClick();
        assertEquals(before, records.size());
        // the tenth within 3 minutes: the burst event (its name is a hidden string)
        button("Show reward ad").performClick();
        assertTrue(records.size() > before);
        // Once the burst is reported the kept call times are emptied, so another burst needs ten
        // new asks.
        assertTrue(monitor.callTimes.isEmpty());
    }

    @Test
    public void rateMonitorReportsARequestStageOnce() {
        FullScreenAdManager monitor = FullScreenAdManager.getInstance();
        monitor.callCount = 0;
        monitor.requestCount = 10; // the tenth ad request has been counted
        monitor.callTimes.clear();
        List<AnalyticsTracker.Record> records = AnalyticsTracker.getInstance().records;
        int before = records.size();
        // further asks that are not requests: the request stage is reported once, not on each ask
        button("Show reward ad").performClick();
        int reported = records.size();
        assertTrue(reported > before);
        // The second ask adds no record, because the stage for requestCount 10 has already been
        // reported.
        button("Show reward ad").performClick();
        assertEquals(reported, records.size());
    }

    private Button button(String label) {
        // Assumes the content view's first child holds the button group as its own first child; a
        // label that no button shows throws an AssertionError carrying that label.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) return (Button) v;
        }
        throw new AssertionError(label);
    }
}
