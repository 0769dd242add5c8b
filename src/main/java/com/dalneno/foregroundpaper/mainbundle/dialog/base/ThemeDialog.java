/*
 * Adds nothing to BaseDialog and only passes the context on, so subclasses get the same style.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog.base;

import android.content.Context;

/**
 * A dialog in the app's dialog theme that sets its own layout (in onCreate or later).
 */
public class ThemeDialog extends BaseDialog {
    public ThemeDialog(Context context) {
        super(context);
    }
}
