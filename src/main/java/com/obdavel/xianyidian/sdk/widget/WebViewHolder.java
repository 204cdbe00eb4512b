package com.obdavel.xianyidian.sdk.widget;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Holds a web view for a LoadingHelper, which lays its loading and error views over it in the
 * web view's parent (a FrameLayout).
 */
public class WebViewHolder {

    private final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }

    public ViewGroup getContainer() {
        return (ViewGroup) webView.getParent();
    }
}
