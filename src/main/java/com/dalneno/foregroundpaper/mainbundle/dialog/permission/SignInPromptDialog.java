/*
 * Reuses PrivacyDialog with a reopen message. Opening settings first clears the reopen flag in
 * PaperSettings, so the prompt is asked once even if the user grants nothing.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog.permission;

import android.app.Activity;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

/**
 * After an update, asks to switch the floating window on again on the same system screen; asked
 * once.
 */
public class SignInPromptDialog extends PrivacyDialog {
    public SignInPromptDialog(Activity activity) {
        super(activity, R.string.fp_reopen_float_desc);
    }

    @Override
    protected void openOverlaySettings() {
        PaperSettings.setReopenFloatPermission(false);
        super.openOverlaySettings();
    }
}
