package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {
    @Test
    public void payWhoseSdkCannotLoadReportsTheFailureToTheGame() throws Exception {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        LinearLayout buttons = (LinearLayout) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button
                    && ((Button) buttons.getChildAt(i)).getText().toString().contains("reflected pay")) {
                buttons.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < 50 && !("pay error " + Constants.PAY_FAILED_ERROR).equals(SettingsActivity.shown()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("pay error " + Constants.PAY_FAILED_ERROR, SettingsActivity.shown());
    }
}
