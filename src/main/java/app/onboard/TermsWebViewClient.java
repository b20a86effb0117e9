/*
 * Updates the terms screen as its WebView loads. The progress bar is hidden when a page finishes;
 * on a network or HTTP error, the WebView is hidden and a link button is shown in its place. Views
 * are looked up on the fragment in each callback and every lookup is null-checked, so callbacks
 * that arrive after the fragment's view is gone change nothing.
 */
package app.onboard;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TermsWebViewClient extends WebViewClient {
    public TermsWebViewClient(OnboardTermsFragment fragment) {
        this.fragment = fragment;
    }
    public final OnboardTermsFragment fragment;

    @Override
    public void onPageFinished(@NotNull WebView view, @NotNull String url) {
        // Hides only the progress bar; the visibility of the WebView and the button is left to the
        // error callbacks.
        var mpb = this.fragment.getView() == null ? null : (ProgressBar)this.fragment.getView().findViewById(R.id.progress);
        if (null != mpb) {
            mpb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceError error) {
        var  btnTerms = this.fragment.getView() == null ? null : ((Button)this.fragment.getView().findViewById(R.id.btnLinkTerms));
        if (null != btnTerms) {
            btnTerms.setVisibility(View.VISIBLE);
        }

        var webView = this.fragment.getView() == null ? null : (WebView)this.fragment.getView().findViewById(R.id.webView);
        if (null != webView) {
            // INVISIBLE hides the WebView but keeps its layout space, unlike GONE.
            webView.setVisibility(View.INVISIBLE);
        }

        var mpb = this.fragment.getView() == null ? null : (ProgressBar)this.fragment.getView().findViewById(R.id.progress);
        if (null != mpb) {
            mpb.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedHttpError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceResponse errorResponse) {

        var  btnTerms = this.fragment.getView() == null ? null : ((Button)this.fragment.getView().findViewById(R.id.btnLinkTerms));
        if (null != btnTerms) {
            btnTerms.setVisibility(View.VISIBLE);
        }

        // Same steps as onReceivedError; keep the two methods in step when changing either one.
        var webView = this.fragment.getView() == null ? null : (WebView)this.fragment.getView().findViewById(R.id.webView);
        if (null != webView) {
            webView.setVisibility(View.INVISIBLE);
        }

        var mpb = this.fragment.getView() == null ? null : (ProgressBar)this.fragment.getView().findViewById(R.id.progress);
        if (null != mpb) {
            mpb.setVisibility(View.GONE);
        }
    }
}
