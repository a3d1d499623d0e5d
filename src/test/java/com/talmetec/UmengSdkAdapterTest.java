/*
 * Checks, under Robolectric, that calls made on an AnalyticsManager host reach the Umeng adapter
 * loaded into it as a plug-in. init configures Umeng and sets the legacy manual page mode. An
 * event reaches MobclickAgent with numeric strings turned into ints and the common parameters
 * added, and a pay call reaches UMGameAgent unchanged. The recorders read here are static, so the
 * test clears them before acting.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talmetec.core.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yh.gdahc.mi.ModuleStartTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengSdkAdapterTest {
    @Test
    public void hostCallsReachUmengWithCommonParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager host = new AnalyticsManager();
        ModuleStartTest.loadPlugin(host, UmengSdkAdapter.class);
        MobclickAgent.events.clear();
        UMGameAgent.pays.clear();

        host.init(app);
        assertTrue(UMConfigure.initialized);
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);

        // Cleared again after init, so the last recorded event is the one host.event sent and not
        // anything init recorded.
        MobclickAgent.events.clear();
        HashMap<String, String> kv = new HashMap<>();
        kv.put("count", "3");
        kv.put("item", "gem");
        host.event(app, "buy", kv);
        MobclickAgent.Event sent = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("buy", sent.id);
        Map<String, Object> params = sent.params;
        assertEquals(3, params.get("count")); // numbers are sent as ints
        assertEquals("gem", params.get("item"));
        assertTrue(params.containsKey("")); // common params (their names are hidden strings)

        host.pay(6.0, 60.0, 2);
        // pays holds one array per call. Index 0 is the only pay since the clear, and
        // Arrays.toString prints money, coins and source in call order.
        assertEquals("[6.0, 60.0, 2]", Arrays.toString(UMGameAgent.pays.get(0)));
    }
}
