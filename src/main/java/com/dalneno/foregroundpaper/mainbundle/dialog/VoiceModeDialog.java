/*
 * Asks the user to choose between silent and with-sound mode in a dialog that cannot be cancelled
 * or closed by touching outside, so the user leaves it only through one of the two choices. Each
 * choice logs its own event, reports the choice to the optional listener and then dismisses the
 * dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.base.BaseDialog;

public class VoiceModeDialog extends BaseDialog {

    /**
     * Receives true for the silent choice and false for the volume choice.
     */
    public interface VoiceModeListener {
        void onModeSelected(boolean isSilent);
    }

    private VoiceModeListener listener;

    public VoiceModeDialog(Context context) {
        super(context);
    }

    public void setListener(VoiceModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_view_dialog_voice_mode_select);

        bindClickListeners();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindClickListeners() {
        findViewById(R.id.ly_voice_mode_silent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(AppContext.getContext(), 130003);
                notifyModeAndDismiss(true);
            }
        });
        findViewById(R.id.ly_voice_mode_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(AppContext.getContext(), 130004);
                notifyModeAndDismiss(false);
            }
        });
    }


    /**
     * The listener runs before dismiss, and the dialog still closes when no listener is set.
     */
    private void notifyModeAndDismiss(boolean isSilent) {
        if (listener != null) {
            listener.onModeSelected(isSilent);
        }
        dismiss();
    }
}
