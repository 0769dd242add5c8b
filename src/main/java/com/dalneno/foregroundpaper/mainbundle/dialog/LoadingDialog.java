/*
 * Shows a modal loading dialog with a message, which the user can neither cancel nor close by
 * touching outside. When a complete listener is set, showing the dialog starts the default image
 * fetch, and the fetch callback closes the dialog and hands control back to the caller.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.base.BaseDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.DefaultImageRepository;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

public class LoadingDialog extends BaseDialog {

    private TextView contentText;
    private Runnable completeListener;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_dialog_loading);

        bindViews();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        contentText = findViewById(R.id.tv_content);
    }

    /**
     * The text view exists only after onCreate, so a message set before the dialog is first shown
     * is dropped. Returns this so calls can be chained.
     */
    public LoadingDialog setMessage(String msg) {
        if (contentText != null) {
            contentText.setText(msg);
        }
        return this;
    }

    /**
     * Makes this the first launch's loading: once shown, the shipped default images are prepared,
     * then the first launch counts as handled, the dialog closes and the listener runs.
     */
    public void setCompleteListener(Runnable listener) {
        completeListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so showing the dialog again repeats the fetch. Without a listener,
        // the dialog stays open until the caller closes it.
        if (completeListener != null) {
            DefaultImageRepository.fetch(getContext(), 0L, new DefaultImageRepository.DataLoadCallback() {
                @Override
                public void onLoaded() {
                    PaperSettings.setFirstMeet(true);
                    dismiss();
                    completeListener.run();
                }
            });
        }
    }
}
