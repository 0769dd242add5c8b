/*
 * Builds and shows a LoadingDialog from either a string or a string resource; the resource form
 * resolves the text and then calls the string form.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows the loading dialog; whoever shows it dismisses it.
 */
public class DialogHelper {
    public static Dialog showLoadingDialog(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The message is set after show, and the value setMessage returns is what callers keep so
        // they can dismiss it.
        dialog.show();
        return dialog.setMessage(message);
    }

    public static Dialog showLoading(Context context, int messageRes) {
        return showLoadingDialog(context, context.getString(messageRes));
    }
}
