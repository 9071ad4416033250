/*
 * Keeps its state in the customView, customViewCallback and fullscreenContainer fields of the
 * HTML5WebView it is given, so the view and this client share one fullscreen slot that holds at
 * most one view.
 */
package com.quatelor.techfunder.ui;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows a page's video full screen in the web view's fullscreen container, and takes it out again.
 */
class FullscreenChromeClient extends WebChromeClient {
    final HTML5WebView webView;

    FullscreenChromeClient(HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while a view is already up is refused by telling its callback the view is
        // hidden, leaving the first view in place.
        if (webView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        webView.fullscreenContainer.addView(view, HTML5WebView.COVER_SCREEN_PARAMS);
        webView.fullscreenContainer.setVisibility(View.VISIBLE);
        webView.customView = view;
        webView.customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (webView.customView == null) {
            return;
        }
        webView.customView.setVisibility(View.GONE);
        webView.fullscreenContainer.removeView(webView.customView);
        webView.fullscreenContainer.setVisibility(View.GONE);
        webView.customView = null;
        // The callback saved at show time is still held here even though customView was just
        // cleared.
        webView.customViewCallback.onCustomViewHidden();
    }
}
