/*
 * Starts the countdown dialog from SettingsActivity and checks that its ring sits in an
 * AspectFrameLayout with ratio 1. It then runs the countdown to its end on looper time, restarts
 * it with a shorter time and checks that it ends again.
 */
package com.ixletro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.app.settings.SettingsActivity;
import com.daldevel.AspectFrameLayout;
import com.yh.gdahc.mi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CountDownCircleViewTest {
    @Test
    public void countdownRunsToItsEndInASquareFrame() {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        com.fenlenex.RegisterActivityTest.click(game, "Countdown");
        assertEquals("countdown started", SettingsActivity.shown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ring = dialog.findViewById(R.id.i4_countdown_ring);
        AspectFrameLayout frame = (AspectFrameLayout) ring.getParent();
        assertEquals(1.0f, frame.getRatio(), 0f);
        // With the width fixed at 200 and no height limit, a ratio of 1.0 gives a measured height
        // of 200.
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, frame.getMeasuredHeight());
        // Four seconds of looper time covers the full countdown with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("countdown finished", SettingsActivity.shown());
        // started again with 1 s of its 3 s left, it ends after that 1 s
        ((CountDownCircleView) ring).startCountDown(1000);
        assertEquals("countdown started", SettingsActivity.shown());
        // 1100 ms gives the 1000 ms countdown a margin for its last tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("countdown finished", SettingsActivity.shown());
    }
}
