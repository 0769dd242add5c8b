/*
 * Runs the overlay that holds the floating paper. onCreate adds one PaperFloatView to the window
 * manager, onDestroy removes it, and start is the entry point that other code calls. floatView is
 * set only after addView succeeds, which is how onDestroy tells whether there is a window to
 * remove. If addView throws, the service stops itself at once.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

/**
 * Shows the floating paper: a PaperFloatView in a full-screen, translucent overlay window that takes no
 * focus and no touches. Without the overlay permission the window cannot be added and the service stops.
 */
public class PaperFloatService extends Service {
    private static final String TAG = "PaperFloatService";

    private WindowManager windowManager;
    private PaperFloatView floatView;

    public static void start(Context context) {
        context.startService(new Intent(context, PaperFloatService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        PaperFloatView view = new PaperFloatView(this);
        try {
            windowManager.addView(view, createLayoutParams());
            floatView = view;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot add the paper window", e);
            // stopSelf leads to onDestroy, which finds floatView still null and skips removeView.
            stopSelf();
        }
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams createLayoutParams() {
        // Android O and later require TYPE_APPLICATION_OVERLAY; older releases use the deprecated
        // TYPE_PHONE, hence the suppression.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Keys and touches go to the app underneath because the window is neither focusable nor
        // touchable. LAYOUT_IN_SCREEN spreads it over the whole screen, and TRANSLUCENT lets the
        // app below show through the transparent pixels.
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it. Starting the service again
        // while it runs only calls this method, so no second view is added.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
