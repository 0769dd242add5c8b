/*
 * Shows short toasts from any thread by posting the Toast call to the main thread.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.widget.Toast;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.media.ThreadUtils;

public class ToastUtils {
    public static void show(final String text) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // The string is resolved on the calling thread before the post.
        show(AppContext.getContext().getString(resId));
    }
}
