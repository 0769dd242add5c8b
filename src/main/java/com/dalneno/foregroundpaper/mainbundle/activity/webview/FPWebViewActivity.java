/*
 * Plain in-app web page: the static starters put the URL and title into intent extras, and
 * onCreate, after the base class runs, checks the url field. Only a non-empty url inflates the
 * layout, sets up the web view with caching turned off and wires the reload button; the two id
 * overrides tell the base class which views to use.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.view.webview.FLBaseWebViewActivity;

/**
 * webview activity
 *
 */
public class FPWebViewActivity extends FLBaseWebViewActivity {

    /**
     * Resolves both string resources and delegates to start, which repeats the null-context and
     * empty-URL checks.
     */
    public static void startWithResIds(Context context, int titleResId, int urlResId){
        if (null == context) {
            return;
        }

        String url = context.getString(urlResId);
        start(context, context.getString(titleResId), url);
    }

    public static void start(Context context, String title, String url) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, FPWebViewActivity.class);

        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With an empty url no layout is set, so the screen stays blank.
        if (!TextUtils.isEmpty(url)) {
            setContentView(R.layout.fp_activity_simple_web_view);

            setupWebView();
            findViewById(R.id.fp_tv_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadPage();
                }
            });
        }
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        webView.setCacheEnable(false);
    }

    @Override
    protected int getWebViewId() {
        return R.id.fp_simple_web_view;
    }

    @Override
    protected int getToolBarId() {
        return R.id.fp_tool_bar;
    }
}
