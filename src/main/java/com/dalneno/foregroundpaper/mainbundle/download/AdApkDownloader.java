/*
 * Routes an advert click. canHandle accepts only adverts that have an action URL and a web or
 * download action. handleClick opens web adverts in FPAdWebViewActivity; otherwise it shows a
 * toast and calls download. download fetches the apk on a background thread into the storage
 * root's apk folder, then switches back to the main thread so install can launch the system
 * installer.
 */
package com.dalneno.foregroundpaper.mainbundle.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalneno.common.util.AppUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.webview.FPAdWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.media.LogUtils;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dian91.ad.AdvertSDKManager;

import java.io.File;
import java.io.IOException;

/**
 * What a click on an advert does: open its page, or download its apk into the app's storage and
 * hand it to the system installer.
 */
public class AdApkDownloader {
    private static final String TAG = "AdApkDownloader";
    /**
     * The type the view intent carries so that the system installer is offered for the file.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * True for an advert whose click opens a page or downloads an apk.
     */
    public static boolean canHandle(AdvertSDKManager.AdvertInfo advert) {
        // A null advert, or a null or empty URL, is rejected before the action type is read.
        if (advert == null || TextUtils.isEmpty(advert.actionUrl)) {
            return false;
        }
        return advert.actionType == AdvertSDKManager.AdvertInfo.ACTION_WEB
                || advert.actionType == AdvertSDKManager.AdvertInfo.ACTION_DOWNLOAD;
    }

    /**
     * Opens the advert's page in FPAdWebViewActivity, or starts its download. False when the
     * advert can't be handled.
     */
    public static boolean handleClick(Activity activity, AdvertSDKManager.AdvertInfo advert) {
        if (!canHandle(advert)) {
            return false;
        }
        if (advert.actionType == AdvertSDKManager.AdvertInfo.ACTION_WEB) {
            FPAdWebViewActivity.start(activity, advert, advert.name, advert.actionUrl);
        } else {
            ToastUtils.show(R.string.fp_download_ad_apk_start);
            download(activity, advert, advert.actionUrl);
        }
        return true;
    }

    /**
     * Saves the file at url as "<advert id>.apk" in the storage's apk folder on a background
     * thread, then opens the system installer on it. A failed download leaves no file.
     */
    public static void download(Context context, final AdvertSDKManager.AdvertInfo advert, final String url) {
        // The application context is kept for the later install, so the activity passed in need
        // not outlive the download.
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The folder is not created here; AppUtils.downloadFile receives only the full
                // path.
                File dir = new File(PaperStorage.getStorageRoot(), "apk");
                // Named by advert id, so downloading the same advert again writes the same file;
                // for example, id 7 always gives apk/7.apk.
                final File apk = new File(dir, advert.id + ".apk");
                try {
                    AppUtils.downloadFile(url, apk.getPath());
                } catch (IOException e) {
                    LogUtils.log(TAG, "download failed: " + url + " " + e);
                    // On failure the log line is the only trace, and no install is started.
                    return;
                }
                // startActivity is posted to the main thread instead of being run on the worker.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        install(appContext, apk);
                    }
                });
            }
        });
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file must be handed out through the manifest's file provider.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".app.file.provider", apk);
            // Grants the installer read access to the content URI for this launch.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 a plain file URI is still accepted.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // Needed because the context is the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
