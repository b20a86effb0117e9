package com.seltera.beaconforce.presentation.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseFragment;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment for displaying an embedded youtube video
 */
public final class DiscoverEmbeddedYoutubeFragment extends BaseFragment {

    /**
     * Must be set before onCreateView runs; a url assigned after the view is created is never
     * loaded.
     */
    @NotNull
    public String url = "";

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        WebView webView = rootView != null ? (WebView)rootView.findViewById(R.id.webViewDiscover) : null;

        // Nothing loads when the base layout has no WebView or when StringsKt.isBlank(url) is true for the
        // url, as with the empty default.
        if(webView != null && !StringsKt.isBlank(url)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl(url);
        }

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_embedded_youtube;
    }
}
