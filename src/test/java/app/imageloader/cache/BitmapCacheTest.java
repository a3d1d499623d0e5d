/*
 * Exercises the bitmap cache's load2, disk cache and delivery against a local HTTP server that
 * counts its requests and answers every path with the same 20x10 PNG. Callbacks append one line
 * per outcome to a shared results list, and waitForResults drains the main looper until enough
 * lines arrive. The tests check that no request reaches the server on a failure or a disk hit, and
 * that a posted bitmap reaches pending callbacks with its alpha unchanged.
 */
package app.imageloader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    private HttpServer server;
    /**
     * Counts requests the server handled; the tests assert it stays at zero.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Filled by callbacks in arrival order; each line reads "<who> loaded WxH" or "<who> error".
     */
    private final List<String> results = new ArrayList<>();
    private byte[] png;

    @Before
    public void startServer() throws Exception {
        // The PNG bytes come from a blank 20x10 bitmap, so a successful decode shows as 20x10 in
        // the results.
        Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        png = os.toByteArray();
        // Port 0 lets the system pick a free port, which url reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name;
    }

    private BitmapCache.AdLoadCallback callback(final String who) {
        return new BitmapCache.AdLoadCallback() {
            @Override
            public void onLoaded(String adUrl, Bitmap bitmap) {
                results.add(who + " loaded " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onError(String adUrl, String error) {
                results.add(who + " error");
            }
        };
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, and returns early once n results
     * exist; the caller still asserts the count itself.
     */
    private void waitForResults(int n) throws InterruptedException {
        for (int i = 0; i < 250 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // The download stops where the last path segment is re-encoded (a hidden value); every caller
    // waiting for that url, also one that joined while it was pending, hears of the failure.
    @Test
    public void failedDownloadReachesEveryWaitingCallback() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getInstance();
        String u = url("a.png");
        // Both calls use the same url, so the second is expected to join the pending entry rather
        // than start a second download.
        cache.load2(ctx, u, callback("first"));
        cache.load2(ctx, u, callback("second"));
        waitForResults(2);
        assertEquals(2, results.size());
        assertTrue(results.contains("first error"));
        assertTrue(results.contains("second error"));
        // Zero hits shows that the failure came before any request was sent.
        assertEquals(0, hits.get());
        // After the callbacks are told, the pending entry for the url must be gone.
        assertTrue(!BitmapCache.getPendingCallbacks(cache).containsKey(u));
    }

    // A url whose bytes are in the disk cache is decoded from its file, without asking the server.
    @Test
    public void cachedUrlLoadsFromDiskCache() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getInstance();
        String u = url("b.png");
        // saveBytes also puts the decoded bitmap in the memory cache, as the next assertion
        // checks.
        BitmapCache.saveBytes(cache, ctx, u, png);
        assertNotNull(BitmapCache.getMemoryCache(cache).get(u));
        cache.load2(ctx, u, callback("cached"));
        waitForResults(1);
        assertEquals("cached loaded 20x10", results.get(0));
        assertEquals(0, hits.get());
    }

    // A downloaded image reaches its waiting callers with its transparency.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deliveredImageKeepsItsTransparency() throws Exception {
        BitmapCache cache = BitmapCache.getInstance();
        String u = url("c.png");
        final List<Bitmap> got = new ArrayList<>();
        Set<BitmapCache.AdLoadCallback> waiting = new HashSet<>();
        waiting.add(new BitmapCache.AdLoadCallback() {
            @Override
            public void onLoaded(String adUrl, Bitmap bitmap) {
                got.add(bitmap);
            }

            @Override
            public void onError(String adUrl, String error) {
            }
        });
        // Registers the callback as if a load were pending, so that postBitmap has someone to
        // deliver to.
        BitmapCache.getPendingCallbacks(cache).put(u, waiting);
        // A fresh ARGB_8888 bitmap is fully transparent, so pixel (1,1) keeps alpha 0 unless
        // delivery turns it into an opaque bitmap.
        Bitmap clear = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BitmapCache.postBitmap(cache, u, clear);
        // Delivery is posted to the main looper; idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(0, Color.alpha(got.get(0).getPixel(1, 1)));
    }
}
