/*
 * Starts the game screen, clicks the button that pays through the reflected pay SDK, and expects
 * the game to show the pay-failed code from Constants.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.settings.GameScreen;
import com.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {
    @Test
    public void payWhoseSdkCannotLoadReportsTheFailureToTheGame() throws Exception {
        SettingsActivity game = GameScreen.start();
        assertTrue(GameScreen.click(game, "Pay through the reflected pay SDK"));
        String expected = "pay error " + Constants.PAY_FAILED_ERROR;
        // Polls up to 100 times, sleeping 20 ms and draining the main looper each round, about two
        // seconds in all. The answer is delivered through the main thread.
        for (int i = 0; i < 100 && !expected.equals(SettingsActivity.shown()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, SettingsActivity.shown());
    }
}
