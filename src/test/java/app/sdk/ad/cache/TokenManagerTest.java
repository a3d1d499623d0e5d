package app.sdk.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;

/**
 * The token fetch as the launcher's button starts it: the saved list comes back into deviceToken, and the
 * token server's config is asked for at the address of the setting (a local server). The config key naming
 * the token server is hidden, so the job stops there and posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void initLoadsSavedListAndAsksTheConfiguredServer() throws Exception {
        final AtomicInteger configHits = new AtomicInteger();
        final AtomicInteger otherHits = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", ex -> {
            (ex.getRequestURI().getPath().equals("/config") ? configHits : otherHits).incrementAndGet();
            byte[] body = "{}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            PrefsStore2.putString(TokenManager.URL_SETTING, "http://127.0.0.1:" + http.getAddress().getPort() + "/config");
            PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 72), "t");

            TokenManager.init();

            assertTrue(TokenManager.deviceToken.containsKey("t"));
            assertEquals(1, configHits.get());
            Thread.sleep(300);
            assertEquals(0, otherHits.get());
        } finally {
            http.stop(0);
        }
    }
}
