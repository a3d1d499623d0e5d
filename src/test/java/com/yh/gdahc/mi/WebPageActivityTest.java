/*
 * Exercises the in-app web page opened by the first clickable link of the consent gate. Setup
 * starts the game from a reset state, follows the gate, clicks that link and keeps the opened
 * activity and its WebView. The tests call the WebViewClient, WebChromeClient, JavaScript
 * interface and download listener that Robolectric's ShadowWebView recorded from the page. They
 * then check the error view, the result codes, the file-chooser request and the input of the work
 * queued for DownloadWorker.
 */
package com.yh.gdahc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.settings.SettingsActivity;
import com.selnobex.WebPageActivity;

import app.cache.work.DownloadWorker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Map;
import java.util.concurrent.Executors;

import androidx.work.Data;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page as a link of the consent gate opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    /**
     * The activity opened from the gate; tests read its loadState field and its result code
     * through its shadow.
     */
    private WebPageActivity page;
    /**
     * The page's WebView found by id if4; its shadow holds the clients, listeners and interface
     * the page installed on it.
     */
    private WebView web;

    @Before
    public void openFromTheGate() throws Exception {
        Screens.reset();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity gate = Screens.open(Screens.next());
        TextView text = gate.findViewById(R.id.dtw);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        page = Screens.open(Screens.next());
        web = page.findViewById(R.id.if4);
    }

    /**
     * Builds a minimal request for a fixed local URL in which only isForMainFrame varies, so the
     * error test can send a failure of a page part rather than the page.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:9/part");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryHidesIt() {
        ShadowWebView shadow = shadowOf(web);
        assertNotNull(shadow.getLastLoadedUrl());
        // A sub-resource failure, with mainFrame false and a null error, must leave the error view
        // hidden.
        shadow.getWebViewClient().onReceivedError(web, request(false), null);
        assertEquals(View.GONE, page.findViewById(R.id.ner).getVisibility());
        // The older four-argument overload with code -2 for the loaded URL is expected to set
        // loadState to 1 and show the error view.
        shadow.getWebViewClient().onReceivedError(web, -2, "unreachable", shadow.getLastLoadedUrl());
        assertEquals(1, page.loadState);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ner).getVisibility());
        // Clicking the view jgz must hide the error view again.
        page.findViewById(R.id.jgz).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ner).getVisibility());
    }

    @Test
    public void jsBridgeReturnsItsResultToTheOpener() {
        // the bridge's name is a hidden string
        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) shadowOf(web).getJavascriptInterface("");
        // The bridge methods are called directly on the Java object, not through script; each call
        // overwrites the result code, so the check after giveReward sees 2, not 3.
        bridge.jumpTo("level");
        assertEquals(3, shadowOf(page).getResultCode());
        bridge.giveReward("coins");
        assertEquals(2, shadowOf(page).getResultCode());
        bridge.goback();
        assertTrue(page.isFinishing());
        // the page that holds the bridge loads no plain-HTTP parts into an HTTPS page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void fileChooserHandsThePickBack() {
        // The slot starts as a non-null array, so a null written by the callback on cancel can be
        // told apart from no call at all.
        final Uri[][] picked = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The same request code has to come back in onActivityResult; with RESULT_CANCELED and no
        // data the callback must receive null.
        assertEquals(36865, chooser.requestCode);
        page.onActivityResult(36865, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    // A download the page starts, once agreed to, goes to the download worker under the keys the worker reads;
    // a prompt closed with the back key asks again on the next download.
    @Test
    public void agreedDownloadReachesTheWorkerUnderItsKeys() throws Exception {
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:9/game.apk", "", "", "", 10);
        // The first prompt is dismissed with back, and the looper is idled so that dismissal is
        // handled before the second download, which must prompt again.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:9/game.apk", "", "", "", 10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that whatever the positive click posts has run before the work store is read.
        shadowOf(Looper.getMainLooper()).idle();
        final WorkSpecDao specs = WorkManagerImpl.getInstance(page).getWorkDatabase().workSpecDao();
        // Polls the work store up to 100 times, 50 ms apart (about 5 seconds), for a WorkSpec
        // whose workerClassName is DownloadWorker; if none appears the loop returns null, and
        // input.getString then throws a NullPointerException.
        Data input = Executors.newSingleThreadExecutor().submit(() -> { // the work store is not read on the main thread
            for (int i = 0; i < 100; i++) {
                for (String id : specs.getAllWorkSpecIds()) {
                    WorkSpec spec = specs.getWorkSpec(id);
                    if (DownloadWorker.class.getName().equals(spec.workerClassName)) return spec.input;
                }
                Thread.sleep(50);
            }
            return null;
        }).get();
        // The keys come from the decoder calls, so the test checks only that both keys are present
        // in the input, not their values.
        assertNotNull(input.getString(StringDecoder.timer(new byte[]{}, 152)));
        assertNotNull(input.getString(StringDecoder2.timer(new byte[]{}, 56)));
    }
}
