package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.lifecycle.Lifecycle;
import sdk.core.ad.fullscreen.FullScreenAd;

/** The game's entry activity reads deep links and shows the full-screen ad when it comes back to the front. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkFullScreenTest {

    @Test
    public void adOnComingBackUnlessTheDeepLinkHidesIt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?hide_ad=1"));
        link.putExtra("from", "push");
        link.setClassName("com.yh.gdahc.mi", SettingsActivity.class.getName());
        ActivityController<SettingsActivity> game = Robolectric.buildActivity(SettingsActivity.class, link).setup();
        int shown = FullScreenAd.getInstance().getShownCount();
        assertEquals(Lifecycle.State.RESUMED, game.get().getLifecycle().getCurrentState());

        // back from a pause, but the deep link asked for no ad
        game.pause().resume();
        assertEquals(shown, FullScreenAd.getInstance().getShownCount());

        // a new link without the flag: the next return shows the ad
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=mail"));
        next.putExtra("from", "mail");
        next.setClassName("com.yh.gdahc.mi", SettingsActivity.class.getName());
        game.pause().newIntent(next).resume();
        assertEquals(shown + 1, FullScreenAd.getInstance().getShownCount());
    }
}
