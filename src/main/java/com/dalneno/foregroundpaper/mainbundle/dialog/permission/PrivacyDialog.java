/*
 * A dialog that explains the overlay permission; its button dismisses the dialog and opens the
 * system overlay settings for this package through startActivityForResult. The message comes from
 * the constructor, so subclasses can reuse the layout with other text and can hook into
 * openOverlaySettings. When recheck is set, show first asks AppOpsManager and stays hidden if
 * drawing over other apps is already allowed.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.base.BaseDialog;

/**
 * Explains why the app needs to draw over other apps and opens the system screen that grants it;
 * the activity hears the return as request 111.
 */
public class PrivacyDialog extends BaseDialog {
    /**
     * Public so the activity's onActivityResult can tell this return apart from others.
     */
    public static final int REQUEST_OVERLAY = 111;
    private final Activity activity;
    private final int messageRes;
    /**
     * False by default, so show always displays the dialog until setRecheck(true) is called.
     */
    private boolean recheck;

    public PrivacyDialog(Activity activity) {
        this(activity, R.string.fp_overlay_permission_desc);
    }

    protected PrivacyDialog(Activity activity, int messageRes) {
        super(activity);
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_dialog_overlay_permission);
        ((TextView) findViewById(R.id.tv_content)).setText(messageRes);
        findViewById(R.id.btn_open_overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOverlaySettings();
            }
        });
    }

    /**
     * Set after a return from the permission screen: Android O can report a new grant late, so the
     * app-op is asked as well, and the dialog does not show when it allows.
     */
    public void setRecheck(boolean recheck) {
        this.recheck = recheck;
    }

    @Override
    public void show() {
        // The app-op check runs only on API 23 and up, where the overlay settings screen exists;
        // below that, or without recheck, the dialog always shows.
        if (recheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager ops = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED skips the
            // dialog, so MODE_DEFAULT or MODE_ERRORED still show it.
            if (ops.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    activity.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                return;
            }
        }
        super.show();
    }

    protected void openOverlaySettings() {
        // Dismissed before leaving, so the dialog is not still up when the user returns from
        // settings.
        dismiss();
        // The package URI opens the settings page for this app directly.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), REQUEST_OVERLAY);
    }
}
