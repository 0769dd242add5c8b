/*
 * Stateless helpers for the payment screens: icon shaping for bitmaps, a two-button dialog, toasts
 * from any thread, and the MD5 hex that PayApi.getDeviceSign uses.
 */
package com.vellano.account.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.Toast;

import com.dalneno.foregroundpaper.media.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayUtils {

    /**
     * The item icon as the payment centre shows it: the middle square of source with rounded
     * corners (an eighth of its side). Null for a null source, such as a file that did not decode.
     */
    public static Bitmap createIconBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The crop is centred: a 300×200 source gives size 200, cut from x 50, y 0, with a corner
        // radius of 25.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader and the rounded rectangle both start at 0,0 and share the size, so each pixel
        // lands in place and CLAMP never comes into play. The corners outside the curve stay
        // transparent in the fresh ARGB_8888 bitmap.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 8f;
        new Canvas(icon).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return icon;
    }

    /**
     * source scaled so that its longer side is size pixels, keeping its shape.
     */
    public static Bitmap scaleBitmap(Bitmap source, int size) {
        // Scales up as well as down, and source must not be null. For 400×200 at size 100 the
        // scale is 0.25, giving 100×50. The floor of 1 keeps a thin side from rounding to 0, so
        // 1000×1 gives 100×1.
        float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * A two-button dialog, not yet shown: positive is the first button, negative the second.
     */
    public static AlertDialog createDialog(Activity activity, String title, String message,
            String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /**
     * Shows text from any thread.
     */
    public static void showToast(Context context, final String text) {
        // The application context is captured so the queued runnable holds no activity that may
        // close before it runs.
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The MD5 of text's UTF-8 bytes, in lower-case hex.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask lifts each byte into 0..255, so 0xF0 prints "f0" rather than a
                // sign-extended "fffffff0". %02x pads to two digits, so 0x05 prints "05" and the
                // result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so neither exception is expected; it
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
