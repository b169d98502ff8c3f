package com.zenrevio.hitmusicnetwork.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zenrevio.hitmusicnetwork.R;

/** Shows the page named by the "url" argument, keeping the links it follows inside the WebView. */
public class WebviewActivity extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_webview, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, followed links would leave this view for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Needs arguments holding "url"; a fragment created with no arguments throws
        // NullPointerException here.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
