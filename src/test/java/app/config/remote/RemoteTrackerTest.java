/*
 * Starts an HTTP server and an SNTP responder on the loopback address before the tests and stops
 * both after them; the tests then poll the app's own tracker and time sync in 50 ms steps. The
 * HTTP server serves a config whose list names level_up and whose common map carries a channel,
 * and it records every accepted event batch; the failures counter lets a test refuse a set number
 * of uploads with a 500. The SNTP responder answers with a time one hour ahead and remembers it.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.cache.sync.SyncCache;
import app.config.loader.PrefsStore2;
import app.ui.LogHandler.app.ComponentProvider;
import app.config.loader.TimeSyncManager;

/**
 * The remote event tracker and the time sync as GameApplication starts them, against the local servers
 * of their default settings: the tracker's on 127.0.0.1:8911, an SNTP responder on 127.0.0.1:8123.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTrackerTest {
    /**
     * 3,600,000 ms is one hour, so a synced time stands clearly apart from the local clock.
     */
    static final long SERVER_AHEAD = 3_600_000L;
    /**
     * Batches are added on the server's threads and read on the test thread.
     */
    static final List<JSONArray> uploads = new CopyOnWriteArrayList<>();
    static final AtomicInteger failures = new AtomicInteger();
    static HttpServer http;
    static DatagramSocket sntp;
    static volatile long lastServerTime;

    @BeforeClass
    public static void servers() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8911), 0);
        http.createContext("/config", ex -> answer(ex, 200,
                "{\"block_list\":[\"level_up\"],\"common\":{\"channel\":\"local\"}}"));
        http.createContext("/events", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // Each upload lowers the counter; while it was above 0 the upload gets a 500 and is
            // not recorded, so a value of 1 refuses just the next upload.
            if (failures.getAndDecrement() > 0) {
                answer(ex, 500, "");
                return;
            }
            try {
                uploads.add(new JSONArray(body.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            answer(ex, 200, "ok");
        });
        http.start();
        sntp = new DatagramSocket(8123, InetAddress.getByName("127.0.0.1"));
        Thread responder = new Thread(() -> {
            while (!sntp.isClosed()) {
                try {
                    byte[] b = new byte[48];
                    DatagramPacket p = new DatagramPacket(b, 48);
                    sntp.receive(p);
                    byte[] r = new byte[48];
                    r[0] = 0x1C; // version 3, server
                    r[1] = 1;    // stratum 1
                    // Copying the client's transmit time into the originate field lets the client
                    // match the answer to its request.
                    System.arraycopy(b, 40, r, 24, 8); // originate = the client's transmit time
                    long now = System.currentTimeMillis() + SERVER_AHEAD;
                    lastServerTime = now;
                    writeTime(r, 32, now);
                    writeTime(r, 40, now);
                    sntp.send(new DatagramPacket(r, 48, p.getSocketAddress()));
                } catch (Exception e) {
                    // Receiving fails once stop closes the socket, which ends the thread.
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        responder.setDaemon(true);
        responder.start();
    }

    @AfterClass
    public static void stop() {
        http.stop(0);
        sntp.close();
    }

    @Test
    public void startSyncsTimeFromTheConfiguredServer() throws Exception {
        TimeSyncManager time = TimeSyncManager.getInstance();
        // Waits up to 100 polls of 50 ms, about 5 s, for the first sync.
        for (int i = 0; i < 100 && !time.synced; i++) Thread.sleep(50);
        assertTrue(time.synced);
        Thread.sleep(300);
        // the app's clock stands still under the test: its server time is the time of the last answer
        long skew = time.getServerDate().getTime() - lastServerTime;
        // The synced time must lie within 2 s of the server's last answer, so it follows the
        // server and not the local clock, which is an hour behind.
        assertTrue("skew " + skew, Math.abs(skew) < 2000);
    }

    @Test
    public void eventsPassTheGateAreCachedAndUploadedAtThirtyWithARetry() throws Exception {
        for (int i = 0; i < 100 && !RemoteConfig.getInstance().isInBlockList("level_up"); i++) Thread.sleep(50);
        ApiResponse tracker = ApiResponse.getInstance();
        int before = uploads.size();
        // The next upload gets a 500.
        failures.set(1);
        // Not in the config's list, so this event is not among the 30 cached records counted
        // below.
        tracker.sendEvent("not_listed", new HashMap<String, Object>());
        for (int i = 0; i < 30; i++) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("level", i);
            tracker.sendEvent("level_up", data);
        }
        // the first upload is refused: the 30 records stay for the next one
        for (int i = 0; i < 100 && failures.get() >= 0; i++) Thread.sleep(50);
        Thread.sleep(200);
        assertEquals(30, SyncCache.getInstance().countRecords());
        assertEquals(before, uploads.size());

        tracker.sendEvent("level_up", new HashMap<String, Object>());
        for (int i = 0; i < 100 && uploads.size() == before; i++) Thread.sleep(50);
        JSONArray batch = uploads.get(before);
        // The 31st event brings the cached 30 and itself up in one batch, oldest first.
        assertEquals(31, batch.length());
        JSONObject first = batch.getJSONObject(0);
        assertEquals("level_up", first.getString("event"));
        assertEquals(0, first.getJSONObject("data").getInt("level"));
        // The channel from the config's common map is merged into each event's data.
        assertEquals("local", first.getJSONObject("data").getString("channel"));
        for (int i = 0; i < 100 && SyncCache.getInstance().countRecords() > 0; i++) Thread.sleep(50);
        assertEquals(0, SyncCache.getInstance().countRecords());
    }

    @Test
    public void uploadsResumeOnceAMalformedServerSettingIsCorrected() throws Exception {
        for (int i = 0; i < 100 && !RemoteConfig.getInstance().isInBlockList("level_up"); i++) Thread.sleep(50);
        ApiResponse tracker = ApiResponse.getInstance();
        int before = uploads.size();
        // With an unusable server address, even 30 events reach no server.
        PrefsStore2.saveString(ComponentProvider.SETTINGS, ComponentProvider.KEY_SERVER_URL, "not a url");
        for (int i = 0; i < 30; i++) tracker.sendEvent("level_up", new HashMap<String, Object>());
        Thread.sleep(500);
        assertEquals(before, uploads.size());

        // Once the setting is cleared, the next event uploads the waiting 30 together with itself.
        PrefsStore2.saveString(ComponentProvider.SETTINGS, ComponentProvider.KEY_SERVER_URL, "");
        tracker.sendEvent("level_up", new HashMap<String, Object>());
        for (int i = 0; i < 100 && uploads.size() == before; i++) Thread.sleep(50);
        assertEquals(31, uploads.get(before).length());
        for (int i = 0; i < 100 && SyncCache.getInstance().countRecords() > 0; i++) Thread.sleep(50);
    }

    static void answer(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // A length of -1 tells HttpServer that there is no body, as with the empty 500 answers.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void writeTime(byte[] b, int offset, long time) {
        // NTP counts seconds from 1900, 2208988800 s before the Unix epoch, with the fraction in
        // units of 2^-32 s; e.g. 1500 ms gives 1 + 2208988800 s and a fraction of 2^31.
        long seconds = time / 1000 + 2208988800L;
        long fraction = ((time % 1000) << 32) / 1000;
        // Both 32-bit halves are written big-endian, most significant byte first.
        for (int i = 0; i < 4; i++) b[offset + i] = (byte) (seconds >> (24 - 8 * i));
        for (int i = 0; i < 4; i++) b[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
    }
}
