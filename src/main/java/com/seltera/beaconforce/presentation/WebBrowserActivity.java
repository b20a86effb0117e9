/*
 * Shows the web page named by the launching intent's key_url extra in a WebView with JavaScript,
 * DOM storage and pinch zoom, and keeps that starting URL in currentUrl. The back key and
 * canGoBack work together on it: back steps through WebView history until the view shows the
 * starting page again, then falls through to the default key handling. HTTP and SSL errors are
 * only logged, and SSL errors are otherwise left to the default handler.
 */
package com.seltera.beaconforce.presentation;

import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.report.WebBrowserBackClickListener;

import com.seltera.beaconforce.R;

import androidx.appcompat.app.AppCompatActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebBrowserActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    public final String logTag = WebBrowserActivity.class.getSimpleName();

    @Nullable
    public String currentUrl;

    /**
     * Example: start at A and follow a link to B; currentUrl is A, getUrl is B and history exists,
     * so the result is true. After going back, getUrl equals A and the result is false. A null or
     * empty currentUrl always gives false.
     */
    public final boolean canGoBack() {
        return currentUrl != null && currentUrl.length() > 0 && !currentUrl.equals(((WebView) findViewById(R.id.web_view)).getUrl())
            && ((WebView) findViewById(R.id.web_view)).canGoBack();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webbrowser);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new WebBrowserBackClickListener(this));

        // Remote debugging of page contents follows the app's debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebView webView = ((WebView) findViewById(R.id.web_view));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Zoom works by pinch gestures while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(@Nullable final WebView view, @Nullable final WebResourceRequest request, @Nullable final WebResourceResponse errorResponse) {
                Log.w(logTag, new StringBuilder("HTTP Error: ")
                    .append(errorResponse == null ? null : errorResponse.getStatusCode()).append(' ')
                    .append(errorResponse == null ? null : errorResponse.getReasonPhrase()).toString());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(@Nullable final WebView view, @Nullable final SslErrorHandler handler, @Nullable final SslError error) {
                // The default handling cancels the load
                super.onReceivedSslError(view, handler, error);
                Log.w(logTag, "SSL Error: " + error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NotNull final WebView view, @NotNull final String url) {
                // Loading the link here and returning true keeps navigation in this view and in
                // the history that canGoBack relies on.
                view.loadUrl(url);
                return true;
            }
        });
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing key_url gives an empty string, which is still loaded. With no extras at
            // all, nothing loads and currentUrl stays null.
            currentUrl = b.getString("key_url", "");
            ((WebView) findViewById(R.id.web_view)).loadUrl(currentUrl);
        }
    }

    @Override
    public void onDestroy() {
        ((WebView) findViewById(R.id.web_view)).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, @Nullable final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            ((WebView) findViewById(R.id.web_view)).goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
