/*
 * Extends the plain web page for ads: start passes the URL, title and an optional AdvertInfo in
 * the intent, and onCreate, when that info is present, routes web downloads to confirmAndDownload.
 * Off Wi-Fi the user must confirm in a dialog first; startDownload then shows a toast, hands the
 * ad info and URL to AdApkDownloader and closes the page.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.foregroundpaper.media.NetworkUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.download.AdApkDownloader;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.view.webview.FLSimpleWebView;

/**
 * 广告webview
 *
 */
public class FPAdWebViewActivity extends FPWebViewActivity {
    /**
     * Intent extra key for the AdvertInfo; start writes it and onCreate reads it back.
     */
    public static final String AD_ITEM_KEY = "AD_ITEM";
    
    public static void start(Context context, AdvertSDKManager.AdvertInfo advertInfo, String title, String url) {
        // A null context or an empty URL launches nothing.
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, FPAdWebViewActivity.class);

        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        // AdvertInfo is Parcelable. A null ad reads back as null, and the page then behaves like a
        // plain web view.
        intent.putExtra(AD_ITEM_KEY, advertInfo);
        context.startActivity(intent);
    }
    
    /**
     * Stays null for a page started without ad info; startDownload passes it to the downloader.
     */
    public AdvertSDKManager.AdvertInfo adInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read after super.onCreate, which inflates the layout holding the web view when a URL is
        // set.
        adInfo = getIntent().getParcelableExtra(AD_ITEM_KEY);
        if (null != adInfo) {
            FLSimpleWebView webView = (FLSimpleWebView) findViewById(getWebViewId());
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    confirmAndDownload(url);
                }
            });
        }
    }

    /**
     * 未连接wifi时先弹窗确认，再开始下载.
     */
    private void confirmAndDownload(final String downloadUrl) {
        // Cancelling the dialog runs an empty handler, so no download starts and the page stays
        // open.
        if (!NetworkUtils.isWifiConnected(this)) {
            //wifi是否开启
            new AlertDialog.Builder(this).setMessage(R.string.fp_download_wifi_not_enable).
                    setPositiveButton(R.string.fp_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDownload(downloadUrl);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }).create().show();
            return;
        }

        startDownload(downloadUrl);
    }

    private void startDownload(String downloadUrl) {
        ToastUtils.show(R.string.fp_download_ad_apk_start);
        //下载apk
        AdApkDownloader.download(this, adInfo, downloadUrl);
        // The page closes right after the download is handed off.
        finish();
    }
}
