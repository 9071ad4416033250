/*
 * A WebView that builds its own container layout and enables JavaScript, DOM storage, form saving
 * and a wide-viewport overview layout. Every constructor sets rootLayout, either to a new
 * FrameLayout or to the one supplied. initView then inflates custom_screen into it, places this
 * view in main_content beside a fullscreen_custom_content container, and installs a
 * FullscreenChromeClient bound to this view. Callers show the page by adding getLayout() to their
 * hierarchy rather than the WebView itself, and the back key walks page history while no custom
 * view is showing.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quatelor.techfunder.R;

public class HTML5WebView extends WebView {

    static final String TAG = "HTML5WebView";

    /**
     * One shared params object covering the whole parent, used to fill rootLayout.
     */
    static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null while a custom view is showing; read by isCustomViewShowing and onKeyDown.
     */
    View customView;
    FrameLayout fullscreenContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    Context context;
    private FrameLayout rootLayout;
    private FrameLayout customScreenLayout;
    private FrameLayout contentLayout;
    private FullscreenChromeClient chromeClient;

    public HTML5WebView(Context context) {
        super(context);
        this.rootLayout = new FrameLayout(context);
        this.initView(context);
    }

    public HTML5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.rootLayout = new FrameLayout(context);
        this.initView(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rootLayout = new FrameLayout(context);
        this.initView(context);
    }

    public HTML5WebView(Context context, FrameLayout layout) {
        super(context);
        // rootLayout must be assigned before initView, which adds the inflated layout to it.
        this.rootLayout = layout;
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The context is cast to Activity, so each constructor needs an Activity context.
        this.customScreenLayout = (FrameLayout) LayoutInflater.from((Activity) this.context).inflate(R.layout.custom_screen, null);
        this.contentLayout = (FrameLayout) this.customScreenLayout.findViewById(R.id.main_content);
        this.fullscreenContainer = (FrameLayout) this.customScreenLayout.findViewById(R.id.fullscreen_custom_content);

        this.rootLayout.addView(this.customScreenLayout, COVER_SCREEN_PARAMS);

        WebSettings settings = this.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);

        chromeClient = new FullscreenChromeClient(this);
        this.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this view.
        this.setWebViewClient(new WebViewClient());
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
        this.contentLayout.addView(this);
    }

    public boolean isCustomViewShowing() {
        return this.customView != null;
    }

    public void hideCustomView() {
        this.chromeClient.onHideCustomView();
    }

    public FrameLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when there is history and no custom view; otherwise the key
            // goes to WebView's default handling.
            if (this.customView == null && this.canGoBack()) {
                this.goBack();
            }else {
                ret = super.onKeyDown(keyCode, event);
            }
        }else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
