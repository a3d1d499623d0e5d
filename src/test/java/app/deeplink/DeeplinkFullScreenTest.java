package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.app.settings.SettingsActivity;
import com.nhtthn.hywxhg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.lifecycle.Lifecycle;

/**
 * The game's entry activity reads deep links; when the game comes back to the front, the full-screen ad hands
 * on to the ad controller's resume rule (15 s after the start), unless the link carried hide_ad=1.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkFullScreenTest {

    private static Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        link.putExtra("from", "push");
        link.setClassName("com.yh.gdahc.mi", SettingsActivity.class.getName());
        return link;
    }

    @Test
    public void resumeRuleRunsOnComingBackAfterFifteenSecondsUnlessTheDeepLinkHidesIt() {
        sdk.core.ads.mediation.AdManager2 controller = sdk.core.ads.mediation.AdManager2.getInstance();
        controller.activeCount = 0; // the controller outlives the apps of earlier tests in this JVM
        controller.timeExpired = false;
        ActivityController<SettingsActivity> game = Robolectric.buildActivity(SettingsActivity.class, link("game://open")).setup();
        assertEquals(Lifecycle.State.RESUMED, game.get().getLifecycle().getCurrentState());
        controller.startTime = System.currentTimeMillis();
        hywxhg.calls.clear();

        // back from the background before 15 s: no ad
        game.pause().stop().restart().resume();
        assertFalse(hywxhg.calls.contains("tick"));

        // 15 s later (the controller reads the wall clock), but the new deep link asks for no ad
        controller.startTime -= 15000;
        game.pause().stop().newIntent(link("game://open?hide_ad=1")).restart().resume();
        assertFalse(hywxhg.calls.contains("tick"));

        // a link without the flag: the next return shows the resume ad
        game.pause().stop().newIntent(link("game://open?from=mail")).restart().resume();
        assertTrue(hywxhg.calls.contains("tick"));
    }
}
