/*
 * Before each test, starts an HttpServer on a free local port that counts every request, and saves
 * its track and config URLs where the SDK reads them. Each test drives one part of the SDK: event
 * dispatch, key exchange, config fetches, the record cache, the OAID lookup through bound id
 * services, the binder proxies, the AES string helpers, and event building. Background work is
 * awaited with flushWorkers before the assertions on the request count and the stores. tearDown
 * resets the static debug flag and stops the server.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.database.BackgroundTaskRunner;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database.RecordCache;
import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.receiver.EventDispatcher;
import com.xiaomi.onetrack.store.CloudConfigManager;
import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.thread.TaskRunner;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ScreenInfo;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidTracker;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SecondaryOaidHelper;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import app.config.loader.PrefsStore2;

/**
 * The SDK against a local server on 127.0.0.1 (its addresses are settings). Every request the SDK makes
 * stops on a hidden value (HTTP method, cipher, database or file name) before it leaves, so the server counts none.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    private HttpServer server;
    /**
     * Counts requests on every path. The tests that read it expect 0 at the end.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private Application app;

    @Before
    public void setUp() throws Exception {
        ShadowLog.setLoggable("", Log.ASSERT); // the SDK's hidden log tags are not loggable here
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // URLs. Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 200 and a body of {}, and closes the exchange so the client sees
        // the response end.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both addresses point at the local server, so any track or config request the SDK did
        // send would be counted.
        PrefsStore2.saveString(ConfigPrefs.NAME, ConfigPrefs.KEY_SERVER_URL, base + "/track");
        PrefsStore2.saveString(ConfigPrefs.NAME, ConfigPrefs.KEY_CONFIG_URL, base + "/config");
    }

    @After
    public void tearDown() {
        // Reset here because two tests turn this static flag on, and it would otherwise carry into
        // later tests.
        Logger2.debugEnabled = false;
        server.stop(0);
    }

    // Waits for the SDK's three worker threads; a worker killed by an unhandled error never answers.
    private static void flushWorkers() throws InterruptedException {
        // Each worker gets a task that counts down its own latch. Reaching it shows the worker is
        // alive and has run the tasks posted before it. Each wait gives up after 10 seconds and
        // fails the assert.
        CountDownLatch executor = new CountDownLatch(1);
        TaskExecutor.execute(executor::countDown);
        assertTrue(executor.await(10, TimeUnit.SECONDS));
        CountDownLatch database = new CountDownLatch(1);
        BackgroundTaskRunner.post(database::countDown);
        assertTrue(database.await(10, TimeUnit.SECONDS));
        CountDownLatch storage = new CountDownLatch(1);
        TaskRunner.post(storage::countDown);
        assertTrue(storage.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void dispatchedEventStopsAtTheHiddenDatabaseAndNothingIsSent() throws Exception {
        // Nests a URLS array pointing at the local /ping path under an empty-named key. A ping
        // sent from the payload would then show in the request count.
        String payload = new JSONObject().put("", new JSONObject().put(Event.EventKeys.URLS,
                new org.json.JSONArray().put("http://127.0.0.1:" + server.getAddress().getPort() + "/ping"))).toString();
        // One synchronous and one async dispatch cover both entry points with the same payload.
        EventDispatcher.dispatchEvent("app", "level_start", "instance", payload);
        EventDispatcher.dispatchEventAsync("app", "session", "instance", payload);
        // Flushed twice, because a task on one worker may post follow-up work to another worker
        // that the first pass already passed.
        flushWorkers();
        flushWorkers();
        // Reads from both event database classes answer null, so neither holds the dispatched
        // events.
        assertNull(EventDatabase.getInstance().queryEvents(2));
        assertNull(com.xiaomi.onetrack.storage.EventDatabase.getInstance().loadEvents());
        assertEquals(0, requests.get());
    }

    @Test
    public void keyExchangeStopsBeforeItsRequestSoTheUploadGateStaysClosed() throws Exception {
        String[] ids = RemoteConfig.getInstance().getIds();
        // Both ids read as empty. With them the upload config is not valid, and fetchConfig
        // answers null while the server still counts no request.
        assertEquals("", ids[0]);
        assertEquals("", ids[1]);
        assertFalse(UploadConfig.isConfigValid());
        assertNull(RemoteConfig.getInstance().fetchConfig());
        assertEquals(0, requests.get());
    }

    @Test
    public void configFetchesStopBeforeSendingSoTheDefaultUploadIntervalsHold() throws Exception {
        CloudConfigManager.scheduleFetch(); // the upload intervals
        com.xiaomi.onetrack.store.ConfigManager.submitFetch("level_start"); // one event's settings
        flushWorkers();
        flushWorkers();
        assertEquals(0, requests.get());
        // The next fetch time stays 0, so no fetch was recorded as done.
        assertEquals(0L, ConfigPrefs.getNextFetchTime());
        // The defaults by index are 1000 ms, 15000 ms, 15 minutes and 1 minute.
        assertEquals(1000, UploadConfig.getInterval(0));
        assertEquals(15000, UploadConfig.getInterval(1));
        assertEquals(15 * 60 * 1000, UploadConfig.getInterval(2));
        assertEquals(60 * 1000, UploadConfig.getInterval(3));
        Logger2.debugEnabled = true;
        // With debug on, index 2 reads 0 instead of 15 minutes, so this interval depends on the
        // static flag at the moment it is read.
        assertEquals(0, UploadConfig.getInterval(2));
    }

    @Test
    public void cachedRecordsStopAtTheHiddenFileNameAndNoneAreHandedOn() throws Exception {
        RecordCache.addRecord("pay", "order-1");
        // addRecord's work runs on a worker, so the flush comes before the read, which finds
        // nothing stored.
        flushWorkers();
        assertTrue(RecordCache.readRecords().isEmpty());
        // The callback fails the test if uploadPending hands on any record. The flush after it
        // lets that upload work run before the test ends.
        RecordCache.uploadPending((category, event) -> fail("no record was cached"));
        flushWorkers();
    }

    @Test
    public void oaidIsEmptyOnTheMainThreadElseTheIdServicesAreAskedInTurn() throws Exception {
        // Called on the test's main thread, getOaid answers empty.
        assertEquals("", OaidManager.getInstance().getOaid(app));
        ShadowApplication shadowApp = shadowOf(app);
        // Bind calls deliver onServiceConnected at once, so the lookup on the worker thread gets
        // its binders without the main looper running.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        ComponentName primary = new ComponentName("test.ids", "test.ids.Primary");
        ComponentName secondary = new ComponentName("test.ids", "test.ids.Secondary");
        // The primary service reports limited tracking, so its primary-oaid is not the one
        // expected below.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(primary), primary, new IOaidService.Stub() {
            public String getOaid() {
                return "primary-oaid";
            }

            public String getVaid() {
                return "";
            }

            public boolean isLimited() {
                return true; // the user limited tracking: this service's id is not used
            }

            public String getOaidForPackage(String packageName) {
                return "";
            }

            public String getAaid(String packageName) {
                return "";
            }

            public android.os.IBinder asBinder() {
                return this;
            }
        });
        // The secondary service is a bare Binder that answers every transaction with
        // secondary-oaid, whatever the code.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(secondary), secondary, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("secondary-oaid");
                return true;
            }
        });
        // The two helpers read their service components from these keys, in the flattened
        // package/class form.
        PrefsStore2.saveString(ConfigPrefs.NAME, PrimaryOaidHelper.KEY_SERVICE, primary.flattenToString());
        PrefsStore2.saveString(ConfigPrefs.NAME, SecondaryOaidHelper.KEY_SERVICE, secondary.flattenToString());
        final String[] oaid = new String[1];
        // Runs on a separate thread because the main thread gets an empty answer. join waits up to
        // 10 seconds, and a result still null fails the assert.
        Thread worker = new Thread(() -> oaid[0] = OaidManager.getInstance().getOaid(app));
        worker.start();
        worker.join(10000);
        assertEquals("secondary-oaid", oaid[0]);
    }

    @Test
    public void idServiceProxiesSendTheirArgumentsAndReadTheirAnswers() throws Exception {
        // The proxy wraps a local stub. Seeing the package name come back in each answer shows the
        // argument was written into the call and the reply was read.
        IOaidService service = new IOaidService.Stub.Proxy2(new IOaidService.Stub() {
            public String getOaid() { return ""; }
            public String getVaid() { return ""; }
            public boolean isLimited() { return false; }
            public String getOaidForPackage(String packageName) { return "oaid:" + packageName; }
            public String getAaid(String packageName) { return "aaid:" + packageName; }
            public IBinder asBinder() { return this; }
        });
        assertEquals("oaid:com.game", service.getOaidForPackage("com.game"));
        assertEquals("aaid:com.game", service.getAaid("com.game"));
        final int[] flag = {1}; // the remote service's flag: 1 for limited / supported
        // Code 1 is answered with a string and every other code with the flag as an int. The
        // boolean proxies therefore read flag 1 as true and 0 as false.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("remote-oaid");
                } else {
                    reply.writeInt(flag[0]);
                }
                return true;
            }
        };
        assertTrue(new IdentifierInterface.Proxy2(remote).isLimitTracking());
        assertTrue(new IOaidTracker.Stub.Proxy2(remote).isSupported());
        flag[0] = 0;
        assertFalse(new IdentifierInterface.Proxy2(remote).isLimitTracking());
        assertFalse(new IOaidTracker.Stub.Proxy2(remote).isSupported());
        IOaidProvider.Stub local = new IOaidProvider.Stub() {
            public String getOaid() { return "local-oaid"; }
            public IBinder asBinder() { return this; }
        };
        // On the stub itself, asInterface returns that same object. On a foreign binder it returns
        // a proxy whose getOaid reads the code-1 answer, remote-oaid.
        assertSame(local, local.asInterface(local));
        assertEquals("remote-oaid", local.asInterface(remote).getOaid());
    }

    @Test
    public void cipherStringFormsAnswerNullWhenTheCipherFails() {
        // a key of the wrong length (and here the hidden cipher names) fails every call
        assertNull(AesCrypto.encryptToBase64("level_start", "short-key"));
        assertNull(AesCrypto.encryptToHex("level_start", "short-key"));
        assertNull(AesCrypto.decryptFromBase64("bGV2ZWxfc3RhcnQ=", "short-key"));
        // An empty hex input gives null as well.
        assertNull(AesCrypto.decryptFromHex("", "short-key"));
    }

    @Test
    public void internationalEventsCarryOnlyARecommendIdAndLookUpNoOaid() throws Exception {
        Logger2.debugEnabled = true; // an OAID lookup on the main thread now throws
        // The fifth argument is true here, which the test treats as international. No OAID lookup
        // is expected for it, while the domestic configuration below looks one up.
        Configuration international = new Configuration("app", "store", "", "ad-app", true, OneTrack.Mode.APP);
        // The first international build stores a recommend id. The second build leaves the stored
        // value unchanged, so the id is made once and then reused.
        Event.buildEvent("level_start", international, name -> true, new ScreenInfo(), false, false);
        String recommendId = ConfigPrefs.getRecommendId();
        assertFalse(recommendId.isEmpty());
        Event.buildEvent("level_end", international, name -> true, new ScreenInfo(), false, true);
        assertEquals(recommendId, ConfigPrefs.getRecommendId());
        Configuration domestic = new Configuration("app", "store", "", "ad-app", false, OneTrack.Mode.APP);
        Event.buildEvent("level_start", domestic, null, new ScreenInfo(), true, false); // test events carry no ids
        try {
            // Only this domestic build that is not a test event reaches the OAID lookup. With
            // debug on, that lookup throws IllegalStateException on the main thread.
            Event.buildEvent("level_start", domestic, null, new ScreenInfo(), false, false);
            fail("the OAID is looked up on the main thread");
        } catch (IllegalStateException expected) {
            // the device ids are only read off the main thread
        }
    }
}
