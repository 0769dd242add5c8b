/*
 * Keeps at most one loading dialog for an activity. showMessage always dismisses the previous
 * dialog before DialogHelper makes a new one, and dismiss closes the dialog and forgets it.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.progress;

import android.app.Activity;
import android.app.Dialog;

import com.dalneno.foregroundpaper.mainbundle.dialog.DialogHelper;

/**
 * Shows a screen's work in progress as a loading dialog with a message. Made with the activity
 * (even before its onCreate); the dialog is made only when a message is shown.
 */
public class ProgressController {
    private final Activity activity;
    private Dialog dialog;

    public ProgressController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any dialog showing with one for this message. Does nothing once the activity is
     * finishing.
     */
    public void showMessage(int messageRes) {
        // Dismissing first keeps a single dialog, so two showMessage calls in a row do not stack
        // dialogs.
        dismiss();
        if (!activity.isFinishing()) {
            dialog = DialogHelper.showLoading(activity, messageRes);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss has no stale dialog to
        // act on.
        dialog = null;
    }
}
