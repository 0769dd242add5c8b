/*
 * The base for the app's dialogs: every subclass goes through this constructor, which applies the
 * FPDialog style to the window.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog.base;

import android.app.Dialog;
import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * The app's dialogs: no title, a see-through window around their own layout.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.FPDialog);
    }
}
