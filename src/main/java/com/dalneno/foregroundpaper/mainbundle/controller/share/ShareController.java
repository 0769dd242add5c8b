/*
 * Runs a share-to-unlock flow: setProgress shows a dialog whose button launches a text share
 * chooser through startActivityForResult. The host must call setActivity and setCallback first,
 * and must forward both onActivityResult and its new intents to this class. The sharing flag links
 * the two return paths, so whichever result comes first reaches the ShareCallback and later ones
 * are dropped. release dismisses the dialog and drops the activity reference.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.share.ShareCallback;

/**
 * Shares the app as text through the system share sheet, from a dialog that asks for it. Choosing
 * a target (reported back in an intent to the activity) or RESULT_OK is a success; leaving the
 * sheet is a cancel. Only the first result of each share is reported.
 */
public class ShareController {
    /**
     * The request code for both the chooser's result and the PendingIntent that reports a chosen
     * target; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_SHARE = 333;
    /**
     * The extra set on the intent that relaunches the host activity when a target is picked;
     * handleIntent looks for it.
     */
    private static final String KEY_CHOSEN = "fp_share_chosen";
    private final int iconRes;
    private Activity activity;
    private ShareCallback callback;
    private AlertDialog shareDialog;
    /**
     * True from the chooser's launch until its first result is reported.
     */
    private boolean sharing;

    public ShareController(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ShareCallback.Listener listener) {
        callback = new ShareCallback(listener);
    }

    /**
     * The user picked something (targetAction) that a share unlocks: asks to share.
     */
    public void setProgress(int targetAction) {
        EventLogger.onEvent(activity, 120005, String.valueOf(targetAction));
        if (shareDialog == null) {
            // Built once and reused on later calls; the null button listener is replaced after
            // show.
            shareDialog = new AlertDialog.Builder(activity).setIcon(iconRes)
                    .setTitle(R.string.fp_share_title).setMessage(R.string.fp_share_message)
                    .setPositiveButton(R.string.fp_share_button, null).create();
        }
        shareDialog.show();
        // Set after show, so the dialog stays open until a result dismisses it.
        shareDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.fp_share_text));
        String title = activity.getString(R.string.fp_share_title);
        Intent chooser;
        // From API 22 createChooser takes an IntentSender that fires when a target is picked. Here
        // it relaunches the host activity with CLEAR_TOP and SINGLE_TOP, so an existing instance
        // gets it as a new intent instead of a second copy starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent chosen = new Intent(activity, activity.getClass()).putExtra(KEY_CHOSEN, true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            chooser = Intent.createChooser(send, title, PendingIntent.getActivity(activity, REQUEST_SHARE,
                    chosen, PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
        } else {
            // Older systems report only through onActivityResult.
            chooser = Intent.createChooser(send, title);
        }
        // Set just before launch, so report and handleIntent each accept a result from this share.
        sharing = true;
        activity.startActivityForResult(chooser, REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            report(resultCode);
        }
    }

    /**
     * An intent that says a share target was chosen counts as a success.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(KEY_CHOSEN, false)) {
            // Removing the extra keeps the same intent from being counted again if it is handled a
            // second time.
            intent.removeExtra(KEY_CHOSEN);
            // Clearing the flag here means a later cancel result from onActivityResult is ignored,
            // so a chosen target is not turned into a cancel.
            sharing = false;
            callback.onResult(Activity.RESULT_OK);
        }
    }

    private void report(int resultCode) {
        // Results after the first one, or any result when there is no callback, are dropped.
        if (sharing && callback != null) {
            sharing = false;
            callback.onResult(resultCode);
        }
    }

    public void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    public void release() {
        dismissShareDialog();
        // Dropping the dialog lets the next setProgress build a new one against the current
        // activity.
        shareDialog = null;
        activity = null;
    }
}
