/*
 * A WebView that both constructors configure through init: JavaScript and DOM storage on, a plain
 * WebViewClient, and the default cache mode. setCacheEnable can switch the cache mode at any time
 * afterwards.
 */
package com.dalneno.foregroundpaper.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps the pages it opens inside itself, with JavaScript on and the cache on
 * until setCacheEnable(false).
 */
public class FLSimpleWebView extends WebView {

    public FLSimpleWebView(Context context) {
        super(context);
        init();
    }

    public FLSimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a client set, links load here instead of in the browser.
        setWebViewClient(new WebViewClient());
        // LOAD_DEFAULT uses cached copies as far as their HTTP cache headers allow.
        setCacheEnable(true);
    }

    /**
     * Off, every page is fetched from the network.
     */
    public void setCacheEnable(boolean enable) {
        getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
