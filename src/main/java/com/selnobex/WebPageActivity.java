/*
 * Hosts a WebView that loads a URL taken from the launching Intent, shows a loading view while
 * pages load and swaps in an error layout with a retry button when the main frame fails. onCreate
 * sets up the WebView settings, reads the URL, title and region extras, and installs PageClient,
 * WebChromeHandler, DownloadHandler and a JsBridge. These inner classes share the activity fields
 * loadingView, errorLayout and loadState. Page script can hand results back through JsBridge.
 * Downloads pass through a confirm dialog to DownloadDispatcher, and file-chooser requests wait in
 * filePathCallback until onActivityResult answers them under request code 36865.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.gdahc.mi.R;

import java.math.BigDecimal;

import app.core.base.common.download.DownloadDispatcher;
import com.xiaomi.onetrack.util.Logger2;
import model.ItemInfo;
import app.strings.StringDecoder;
import app.strings.StringTable;

/**
 * Result codes set here are 2 (giveReward or the free-get button) and 3 (jumpTo); if none is set
 * before finish, the caller receives the platform default, RESULT_CANCELED.
 */
public class WebPageActivity extends Activity {
    public WebView webView;

    public TextView retryButton;
    public RelativeLayout errorLayout;
    /**
     * Written by WebChromeHandler.onProgressChanged with the WebView's 0 to 100 value for the
     * current load.
     */
    public int progress; // Progress of a page load
    /**
     * Can be null if the layout lacks this view, so every use below checks it first.
     */
    public View loadingView = null; // Loading view shown while a page loads

    /**
     * Page load status.
     * 
     *  0: Has not yet loaded the page, or success.
     *  1: Page load error.
     *
     */
    public int loadState = 0;

    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String rewardObj) {
            Intent returnObj = new Intent();
            returnObj.putExtra(StringTable.decode(new byte[]{}, 216), rewardObj);

            // setResult only records the outcome and the activity stays open; a later setResult,
            // such as from jumpTo, overwrites it before finish delivers it.
            setResult(2, returnObj);
        }

        @JavascriptInterface
        public void goback() {
            // onBackPressed here just calls finish, so the caller gets whichever result was last
            // set.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String obj) {
            Intent returnObj = new Intent();
            returnObj.putExtra(StringDecoder.decode(new byte[]{}, 1), obj);

            // Result code 3 carries the script's string under its own decoded key; like giveReward
            // it does not close the activity.
            setResult(3, returnObj);
        }
    }

    /**
     * Set by onShowFileChooser and answered in onActivityResult with a Uri array or null, after
     * which it is cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // errorLayout, retryButton and the WebView are used below without null checks, so this
        // layout has to provide them.
        setContentView(R.layout.iqh);
        loadingView = findViewById(R.id.jm4);

        errorLayout = (RelativeLayout) findViewById(R.id.ner);
        retryButton = (TextView) findViewById(R.id.jgz);
        // Hidden at start; PageClient shows it only after a main-frame load error.
        errorLayout.setVisibility(View.GONE);

        final TextView errorText = (TextView) findViewById(R.id.jt5);
        if (errorText != null) {
            Configuration config = getResources().getConfiguration();
            String lang = config.locale.getLanguage();
            // The layout's own text is kept when the device language matches the decoded code; any
            // other language replaces it.
            if (!lang.equalsIgnoreCase(StringTable.decode(new byte[]{}, 215))) {
                errorText.setText(StringDecoder.decode(new byte[]{}, 140));
            }
        }

        webView = (WebView) this.findViewById(R.id.if4);
        final WebSettings webSettings = webView.getSettings();
        // It must be used to implement Javascript support
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Get the parameters passed by the Intent
        Intent intent = getIntent();
        // Extras are read under decoded keys; url may be null, which is handled further down,
        // while title and regionId are optional.
        final String url = intent.getStringExtra(StringTable.decode(new byte[]{}, 188));
        final String regionId = intent.getStringExtra(StringTable.decode(new byte[]{}, 172));
        String title = intent.getStringExtra(StringTable.decode(new byte[]{}, 247));

        // Zoom controls are on only when the title equals one of two decoded values; a null or
        // empty title turns them off.
        boolean supportZoom = !TextUtils.isEmpty(title)
                && (title.equals(StringTable.decode(new byte[]{}, 15))
                        || title.equals(StringTable.decode(new byte[]{}, 133)));

        if (supportZoom) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Horizontal screen, no special treatment
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
        // Vertical screen: scale the text to the screen width
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (!TextUtils.isEmpty(title)
                    && title.equals(StringDecoder.decode(new byte[]{}, 106))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float width = (float) dm.widthPixels;
                // Example: a 1080 px wide screen gives 1080 / 860 = 1.2558, rounded to 1.26,
                // capped at 1.0, so text zoom is 230; a 720 px screen gives 0.8372, rounded to
                // 0.84, and 0.84 * 230 = 193.2 truncates to 193.
                float devZoom = width / 860;
                // Rounds half up to two decimals before the cap and the int cast below, which
                // drops any fraction.
                BigDecimal bd = new BigDecimal(devZoom).setScale(2, BigDecimal.ROUND_HALF_UP);
                double dd = bd.doubleValue();
                // last factor describes how much text is shrinked
                webSettings.setTextZoom((int) (Math.min(dd, 1.0) * 230.0));
            }
        }

        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Pop up URL does not exist.
            Configuration config = getResources().getConfiguration();
            String lang = config.locale.getLanguage();
            String tips = lang.equalsIgnoreCase(StringTable.decode(new byte[]{}, 32))
                ? StringDecoder.decode(new byte[]{}, 175) : StringTable.decode(new byte[]{}, 58);
            Toast.makeText(WebPageActivity.this, tips, Toast.LENGTH_SHORT).show();
            // finish does not stop onCreate, so the steps below still run with url null; string
            // concatenation then logs the literal "null".
            finish();
        }

        String tips = StringDecoder.decode(new byte[]{}, 89) + url;
        Logger2.debug(StringTable.decode(new byte[]{}, 141), tips);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view from transparent to opaque over 300 ms.
                ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE); // Set to visible
                        }

                        // Set it to "not yet loaded page" status
                        loadState = 0;

                        // Retries the URL from the Intent, not whatever page the user had
                        // navigated to.
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // loadUrl above only starts the load, and its callbacks arrive later on the main thread,
        // so clients installed here still receive them.
        webView.setWebViewClient(new PageClient()); // Set WebViewClient
        webView.setWebChromeClient(new WebChromeHandler()); // Set WebChromeClient
        webView.setDownloadListener(new DownloadHandler()); // Set file download
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 236));

        // Set the title
        if (title != null) {
            TextView titleView = (TextView) findViewById(R.id.igs);
            titleView.setText(title);
        }
        // Any regionId value removes the back button and lets the WebView fill the space below the
        // view with id R.id.a60.
        if (regionId != null) {
            ImageButton backBtn = (ImageButton) findViewById(R.id.fug);
            if (backBtn != null) {
                // The button is detached from its parent, so later lookups by R.id.fug may return
                // null.
                ViewGroup vg = (ViewGroup)backBtn.getParent();
                if(vg!=null) {
                    vg.removeView(backBtn);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.a60);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once instead of going back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Its public (View) signature fits what a layout's android:onClick attribute requires.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Code 2 without data, unlike giveReward, which attaches the script's string.
        setResult(2);
        finish();
    }

    // Page loading related processing
    public class PageClient extends WebViewClient {

        /**
         * A URL that starts with neither decoded prefix is handed to another app through an Intent
         * with a decoded action, and true tells the WebView not to load it. If startActivity
         * throws, for example when no app handles it, false lets the WebView try. Matching
         * prefixes return false and load in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 22));
            // Each navigation starts with a clean error state.
            errorLayout.setVisibility(View.GONE);
            loadState = 0;
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 65))
                    && !url.startsWith(StringTable.decode(new byte[]{}, 68))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 176), uri);
                    WebPageActivity.this.startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            Log.d(StringTable.decode(new byte[]{}, 18), StringTable.decode(new byte[]{}, 155));
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 110) + description);
            loadState = 1;

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // Both loads target the same WebView, since view is the one this client is
                // attached to; the second replaces the first.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 7));
                webView.loadUrl(StringTable.decode(new byte[]{}, 190) +
                        StringDecoder.decode(new byte[]{}, 27));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23+ this overload runs for every failed resource. Overriding it stops the
            // platform's default forwarding to the older overload, so only this version handles
            // errors there.
            if (!request.isForMainFrame()) {
                return; // a failed image or script leaves the page as it is
            }
            Log.d(StringDecoder.decode(new byte[]{}, 31), StringTable.decode(new byte[]{}, 195) + error);
            loadState = 1;

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringTable.decode(new byte[]{}, 154));
                webView.loadUrl(StringTable.decode(new byte[]{}, 223) +
                        StringDecoder.decode(new byte[]{}, 183));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringTable.decode(new byte[]{}, 239), StringTable.decode(new byte[]{}, 155));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // Keeps the error layout on screen after the replacement page from onReceivedError
            // finishes loading.
            if (loadState == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Each download request opens a confirmation dialog, and only the positive button starts the
     * transfer.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while a dialog is open, so a second request while it is open adds no new
         * dialog; each button and cancel path resets it to null.
         */
        public Dialog downloadDialog;
        /**
         * Latest URL the WebView asked to download; the positive button reads this field rather
         * than a captured value.
         */
        public String url;
        
        @Override
        public void onDownloadStart(String url, String userAgent, 
                                    String fname, String mimeType, long size) {
            showDownloadDialog(url);
        }
        
        public final void showDownloadDialog(String url) {
            // Stored before the null check, so a request arriving while the dialog is open swaps
            // in its URL for the pending confirm.
            this.url = url;
            if (downloadDialog == null) {
                Configuration config = getResources().getConfiguration();
                String lang = config.locale.getLanguage();
                
                // Parameters of alarm.
                String title = StringDecoder.decode(new byte[]{}, 64);
                String message = StringTable.decode(new byte[]{}, 143);
                String positive = StringTable.decode(new byte[]{}, 18);
                String negative = StringTable.decode(new byte[]{}, 6);
                
                // Decoded defaults are kept for the matching language; any other language switches
                // to a second set of strings.
                if (!lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 121))) {
                    title = StringTable.decode(new byte[]{}, 222);
                    message = StringTable.decode(new byte[]{}, 64);
                    positive = StringTable.decode(new byte[]{}, 34);
                    negative = StringDecoder.decode(new byte[]{}, 215);
                }
                
                downloadDialog = 
                    new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(DownloadHandler.this.url);
                                downloadDialog = null;
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                downloadDialog = null;
                            }
                        })
                        .show();
                
                    // The dialog stays cancelable by the back key, which reaches onCancel; touches
                    // outside no longer dismiss it.
                    downloadDialog.setCanceledOnTouchOutside(false);
            }
        }
        
        /**
         * Only title and subname of the ItemInfo reach the request; id, position, visible and type
         * are set but not passed on here.
         */
        public final void startDownload(String url) {
            ItemInfo info = new ItemInfo();
            info.id = 0;
            info.position = 0;
            info.visible = 1;

            Configuration config = getResources().getConfiguration();
            String lang = config.locale.getLanguage();
            info.subname = lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 114)) ? StringDecoder.decode(new byte[]{}, 38) : StringDecoder.decode(new byte[]{}, 65);

            info.title = url;
            info.type = 0;

            DownloadDispatcher sDispatcher = DownloadDispatcher.getInstance(WebPageActivity.this);
            DownloadDispatcher.Request request = new DownloadDispatcher.Request(info.title);
            request.setSubname(info.subname);
            // The tag ends in the current millisecond time, so repeated downloads of one URL get
            // different tags unless they start in the same millisecond.
            request.setTag(StringDecoder.decode(new byte[]{}, 215) + System.currentTimeMillis());
            sDispatcher.dispatch(request);
        }

    }
    
    /**
     * Tracks load progress, keeps the title bar in step with the page, and turns script alerts and
     * file pickers into native UI.
     */
    public class WebChromeHandler extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String tips = StringTable.decode(new byte[]{}, 141) + newProgress;
            Log.d(StringDecoder.decode(new byte[]{}, 112), tips);
            progress = newProgress;
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String tips = StringDecoder.decode(new byte[]{}, 178) + title;
            Log.d(StringTable.decode(new byte[]{}, 139), tips);
            Intent intent = getIntent();
            String staticTitle = intent.getStringExtra(StringTable.decode(new byte[]{}, 43));
            // A title passed with the intent is kept; otherwise the page title is shown.
            TextView titleView = (TextView) findViewById(R.id.igs);
            // A non-empty title from the Intent wins; a null or empty one lets each page's title
            // replace the text.
            if (staticTitle == null || staticTitle.length() == 0) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String tips = StringTable.decode(new byte[]{}, 22) + message;
            Log.d(StringTable.decode(new byte[]{}, 111), tips);
            AlertDialog.Builder build = new  AlertDialog.Builder(view.getContext());
            
            String acceptText = StringDecoder.decode(new byte[]{}, 32);
            String notice = StringTable.decode(new byte[]{}, 193);
            Configuration config = getResources().getConfiguration();
            String lang = config.locale.getLanguage();
            if (!lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 103))) {
                acceptText = StringTable.decode(new byte[]{}, 197);
                notice = StringDecoder.decode(new byte[]{}, 16);
            }
            
            build.setTitle(acceptText)
                    .setMessage(message)
                    .setPositiveButton(notice, null);
            build.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    String tips = StringTable.decode(new byte[]{}, 248) + keyCode +
                            StringDecoder.decode(new byte[]{}, 89) + event;
                    Log.v(StringTable.decode(new byte[]{}, 232), tips);
                    return true;
                }
            });
            build.setCancelable(false);
            build.create().show();
            // Confirmed at once, so the script goes on without waiting for the user to dismiss the
            // dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 122));
            // Returning true commits this activity to answering the callback later, in
            // onActivityResult.
            WebPageActivity.this.filePathCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }
    }

    public final void openFileChooser() {
        Intent chooseIntent = new Intent(StringDecoder.decode(new byte[]{}, 127));
        chooseIntent.addCategory(StringDecoder.decode(new byte[]{}, 1));
        chooseIntent.setType(StringTable.decode(new byte[]{}, 148));
        // The request code 36865 is what onActivityResult checks before delivering to
        // filePathCallback.
        startActivityForResult(Intent.createChooser(chooseIntent, StringDecoder.decode(new byte[]{}, 184)), 36865);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String tips = StringDecoder.decode(new byte[]{}, 152) + requestCode +
                StringDecoder.decode(new byte[]{}, 41);
        Log.d(StringTable.decode(new byte[]{}, 69), tips);
        // OK with a matching code delivers one Uri, cancel delivers null, and any other result
        // code returns early and leaves filePathCallback set; OK with another request code or no
        // pending callback also returns early.
        if (resultCode == RESULT_OK) {
            if (requestCode != 36865
                    || filePathCallback == null) {
                return;
            }
            // If data is null the WebView gets an array holding one null element, not a null
            // array.
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[] { result });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback == null)
                return;

            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        // Cleared after delivery so the next onShowFileChooser starts fresh.
        filePathCallback = null;
    }

}
