/*
 * Base screen that shows one URL in an FLSimpleWebView under a tool bar. onCreate only reads the
 * extras. setupWebView must come after the subclass's setContentView, because it looks up both
 * views by the ids the subclass returns. Until then webView is null, so reloadPage needs
 * setupWebView to have run first.
 */
package com.dalneno.foregroundpaper.view.webview;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A page in a web view: the URL and title come from the intent extras "URL" and "Title". The
 * subclass sets its layout, names the web view and tool bar ids, then calls setupWebView.
 */
public abstract class FLBaseWebViewActivity extends AppCompatActivity {
    protected String url;
    protected String title;
    protected FLSimpleWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are null when missing; a null url is passed on to loadUrl as it is.
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("Title");
    }

    /**
     * Sets up the tool bar and the web view, then loads the URL.
     */
    protected void setupWebView() {
        setupToolBar();
        webView = (FLSimpleWebView) findViewById(getWebViewId());
        webView.loadUrl(url);
    }

    private void setupToolBar() {
        Toolbar toolBar = (Toolbar) findViewById(getToolBarId());
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it too steps back through the page history
        // before it closes the screen.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void reloadPage() {
        webView.reload();
    }

    /**
     * Back goes to the previous page while there is one, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before setupWebView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    protected abstract int getWebViewId();

    protected abstract int getToolBarId();
}
