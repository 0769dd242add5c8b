/*
 * A subclass reads its resource from the intent before calling super.onCreate, because the base
 * onCreate needs the cover URL and local path at once. The button's path runs: saveAndApply, then
 * isFreeOrBought on a background thread, then download on the main thread, then save on a
 * background thread, then apply on the main thread. When the resource has not been bought,
 * isBought opens the payment centre instead, and its paid callback enters download directly. The
 * loadingDialog field is shared between download and the callback it posts back.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.dialog.LoadingDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.GiftLoader;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.vellano.account.pay.PaymentManager;
import com.vellano.account.pay.api.PayApi;

import java.io.File;
import java.io.Serializable;

/**
 * Shows one resource's cover with one button: a local resource is applied as it is; an online one
 * is first saved to local storage on a background thread, under the loading dialog, then applied.
 * One that is neither free nor bought is saved only after the payment centre answers paid.
 */
public abstract class FPBasePreviewActivity extends FPBaseActivity {
    /**
     * The extras key under which start stores the Serializable resource and subclasses read it
     * back.
     */
    protected static final String EXTRA_RESOURCE = "Resource";

    /**
     * Set anew by every download. The posted callback dismisses whichever dialog the field holds
     * at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Opens a preview with its resource. A context that is not an activity starts it in a new task.
     */
    static void start(Context context, Class<? extends FPBasePreviewActivity> preview, Serializable resource) {
        // The resource travels serialized, so the subclass works on a copy, and setLocalPath
        // changes only this screen's copy.
        Intent intent = new Intent(context, preview);
        intent.putExtra(EXTRA_RESOURCE, resource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Moves a file saved from the content server into dir as "<id>.<ext>", the name the local
     * lists read the id from. Null when the file is missing or can't be moved.
     */
    static String moveNamed(String path, String dir, long id) {
        // save's result is passed straight in, so a failed download arrives here as null and stays
        // null.
        if (path == null) {
            return null;
        }
        File from = new File(path);
        String name = from.getName();
        // Only a dot after the first character counts as an extension. With id 42, "clip.mp4"
        // becomes "42.mp4", while "clip" and ".clip" both become "42".
        int dot = name.lastIndexOf('.');
        File to = new File(dir, id + (dot > 0 ? name.substring(dot) : ""));
        // An earlier copy under the same name is deleted first, because renameTo can fail when the
        // target exists.
        if (to.exists()) {
            PaperStorage.delete(to);
        }
        // renameTo does not copy. A false result leaves the file at its old path and returns null.
        return from.renameTo(to) ? to.getAbsolutePath() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_preview);
        // The cover is loaded from getCoverUrl, which is why subclasses must have their resource
        // ready before super.onCreate.
        ImageDisplayHelper.display((ImageView) findViewById(R.id.iv_preview), getCoverUrl());

        Button applyButton = findViewById(R.id.btn_apply);
        // An empty or null local path means the resource is still online, so the button offers to
        // download and apply.
        applyButton.setText(TextUtils.isEmpty(getLocalPath()) ? R.string.fp_preview_download_apply : R.string.fp_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndApply();
            }
        });
    }

    private void saveAndApply() {
        String localPath = getLocalPath();
        // A local resource needs neither the payment check nor a download.
        if (!TextUtils.isEmpty(localPath)) {
            apply(localPath);
            return;
        }
        // The check runs in the background because isBought may read purchase records and coupons
        // from the server.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // On false nothing more happens here. The payment centre, if it opened, calls
                // download itself once payment succeeds.
                if (isFreeOrBought()) {
                    // download shows a dialog, so it is posted back to the main thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            download();
                        }
                    });
                }
            }
        });
    }

    private void download() {
        // A new dialog for each download, shown before the background save starts.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.fp_preview_downloading));
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // save blocks while the file downloads and is moved, so it stays off the main
                // thread.
                final String savedPath = save();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the main thread whether the save succeeded or
                        // not.
                        loadingDialog.dismiss();
                        if (savedPath == null) {
                            ToastUtils.show(R.string.fp_preview_download_failed);
                        } else {
                            // The resource is local from now on: a second tap applies it at once.
                            setLocalPath(savedPath);
                            ((Button) findViewById(R.id.btn_apply)).setText(R.string.fp_apply);
                            apply(savedPath);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread: whether the online resource may be saved now. By default it is
     * free.
     */
    protected boolean isFreeOrBought() {
        // Subclasses override this to check the price, and call isBought when the resource is not
        // free.
        return true;
    }

    /**
     * Runs on a background thread, for a resource that is not free: true when it is among the
     * user's purchase records; else false, and the payment centre opens for it, whose paid outcome
     * saves and applies it.
     */
    boolean isBought(int resId, int resType, String name, float price) {
        // A resource found in the purchase records counts as bought, and no payment is asked for.
        if (GiftLoader.isPurchased(this, resId, resType)) {
            return true;
        }
        // PaymentHelper.pay blocks to fetch coupons before the centre opens, which is fine on this
        // background thread. onlyOnce is true, so the resource is bought a single time.
        PaymentHelper.pay(this, resId, resType, name, getCoverUrl(), price, true, new PayApi.PayCallback() {
            @Override
            public void onPayResult(int resultCode, String orderSerial) {
                // Any other code, such as a cancel or a failure, leaves the resource unsaved, and
                // the user can tap again.
                if (resultCode == PaymentManager.PAY_RESULT_CODE_SUCCESS) {
                    download();
                }
            }
        });
        // Returns false even though payment may still succeed. In that case download is started by
        // the callback, not by saveAndApply.
        return false;
    }

    /**
     * Read during onCreate, and again by isBought when it opens the payment centre.
     */
    protected abstract String getCoverUrl();

    /**
     * The local file, or empty for an online resource not saved yet.
     */
    protected abstract String getLocalPath();

    /**
     * Called after a successful save so that getLocalPath reports the saved file from then on.
     */
    protected abstract void setLocalPath(String localPath);

    /**
     * Runs on a background thread: saves the online resource, giving its local path or null.
     */
    protected abstract String save();

    /**
     * Opens the config screen that applies the local file.
     */
    protected abstract void apply(String localPath);
}
