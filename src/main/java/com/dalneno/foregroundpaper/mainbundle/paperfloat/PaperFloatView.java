/*
 * Keeps the overlay view in step with PaperManager and with the activity in front. While attached,
 * the view listens for paper changes, and refresh re-reads the background, WeChat theme and text
 * configs, decoding a picture only when its source changes. onDraw then paints them in that order,
 * so the text ends on top. The static liveView and frontActivity let updateForActivity reach the
 * view from outside, and let an activity reported before the view exists take effect once it
 * attaches.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperResourceResolver;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.ThreadUtils;

import java.util.Set;

/**
 * Draws the active papers over other apps: the background picture scaled to fill at its alpha, the WeChat
 * theme's picture likewise while WeChat is in front, then the text paper centred in its colour and size at
 * its alpha. Redraws whenever the papers change. It shows over every app, this one included; with apps
 * chosen in the settings it hides over any other app, and with "only WeChat/QQ" on over any app but those two.
 */
public class PaperFloatView extends View {
    private static final String TAG = "PaperFloatView";

    // the view in the overlay window while it is attached, and the activity last reported in front
    private static PaperFloatView liveView;
    /**
     * Static so the last reported activity survives from one view to the next; it is null until
     * first reported, which counts as not WeChat.
     */
    private static String frontActivity;

    private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dst = new RectF();
    private Bitmap backgroundBitmap;
    // what the bitmap was made from, so an alpha or text change does not decode it again
    private String backgroundSource;
    private final Paint themePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap themeBitmap;
    private String themeSource;
    private String text;

    /**
     * refresh changes view state, so it is posted to the main thread whatever thread reports the
     * change.
     */
    private final PaperManager.PaperListener paperListener = new PaperManager.PaperListener() {
        @Override
        public void onPapersChanged() {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    public PaperFloatView(Context context) {
        super(context);
        // Centre alignment makes drawText treat x as the middle of each line, which onDraw relies
        // on.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Tells the paper which activity is in front (a class name); safe while no paper is shown.
     */
    public static void updateForActivity(String activityClassName) {
        frontActivity = activityClassName;
        // With no live view there is nothing to update; the stored name takes effect when a view
        // attaches.
        if (liveView != null) {
            liveView.updateVisibility();
        }
    }

    /**
     * The paper shows over every app, the config screens' preview included; while apps are chosen in the
     * settings, only over those; with the WeChat/QQ setting on, only over those two.
     */
    private static boolean shouldShow(String activityClassName) {
        Set<String> chosen = AppSelectController.getSelectedPackages();
        // With no chosen apps, every activity passes this step.
        boolean overChosen = chosen.isEmpty();
        for (String packageName : chosen) {
            // Matching the package plus a dot keeps com.foo from matching com.foobar. Example:
            // with {com.foo} chosen, a front of com.foo.Main gives true, while com.foobar.Main and
            // null give false.
            overChosen |= activityClassName != null && activityClassName.startsWith(packageName + ".");
        }
        if (PaperSettings.getOnlyShowInWechatQq()) {
            // With the setting on, both tests must pass. With no chosen apps, a front of
            // com.tencent.mm.ui.X gives true and a null front gives false.
            return overChosen && activityClassName != null && (activityClassName.startsWith("com.tencent.mm")
                    || activityClassName.startsWith("com.tencent.mobileqq"));
        }
        return overChosen;
    }

    private void updateVisibility() {
        setVisibility(shouldShow(frontActivity) ? VISIBLE : GONE);
        // the WeChat theme's picture shows only over WeChat
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before refresh and updateVisibility, so any later updateForActivity call reaches
        // this view.
        liveView = this;
        // Added here and removed on detach, so a detached view gets no callbacks.
        PaperManager.getInstance().addListener(paperListener);
        refresh();
        updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        PaperManager.getInstance().removeListener(paperListener);
        // Cleared only if no newer view has taken its place.
        if (liveView == this) {
            liveView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Takes the active papers again and redraws.
     */
    private void refresh() {
        PaperManager manager = PaperManager.getInstance();
        PaperConfig background = manager.getBackgroundConfig();
        // Type, path and resource together make the key; a change in any of them forces a new
        // decode, while an alpha change alone does not.
        String source = background == null ? null
                : background.getType() + ":" + background.getSrcPath() + ":" + background.getSrcRes();
        if (!TextUtils.equals(source, backgroundSource)) {
            backgroundSource = source;
            // A null config clears the picture, so nothing is drawn for it.
            backgroundBitmap = background == null ? null : loadBackground(background);
        }
        if (background != null) {
            // The alpha is applied on every refresh, whether the picture changed or not.
            backgroundPaint.setAlpha(background.getAlpha());
        }

        PaperConfig theme = manager.getWXThemeConfig();
        String themePath = theme == null ? null : theme.getSrcPath();
        if (!TextUtils.equals(themePath, themeSource)) {
            themeSource = themePath;
            // The theme's picture is always read from a file path; a null path clears it.
            themeBitmap = themePath == null ? null : decodeFile(themePath);
        }
        if (theme != null) {
            themePaint.setAlpha(theme.getAlpha());
        }

        PaperConfig textConfig = manager.getTextConfig();
        // A null or empty text draws nothing.
        text = textConfig == null ? null : textConfig.getText();
        if (textConfig != null) {
            textPaint.setColor(textConfig.getColor());
            textPaint.setAlpha(textConfig.getAlpha());
            // The text size is given in sp and converted to pixels with the display metrics, so it
            // follows the user's font scale.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    textConfig.getTextSize(), getResources().getDisplayMetrics()));
        }
        invalidate();
    }

    private Bitmap loadBackground(PaperConfig config) {
        String path = config.getSrcPath();
        if (path != null) {
            // A file path wins over resources; a video gives its first frame, and anything else is
            // decoded as a picture.
            return config.getType() == PaperConfig.TYPE_VIDEO ? firstFrame(path) : decodeFile(path);
        }
        // Fills the config's resource list, which is read right after; only its first drawable is
        // used, and it is decoded without sampling.
        PaperResourceResolver.resolveSrcResList(config);
        int[] resList = config.getSrcResList();
        if (resList != null && resList.length > 0) {
            return BitmapFactory.decodeResource(getResources(), resList[0]);
        }
        return null;
    }

    /**
     * Decodes the picture no larger than about twice the screen needs.
     */
    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sample = 1;
        // Halves while both halved sides still cover the screen, so the result stays at least
        // screen size. Example: a 4320x7680 picture on a 1080x1920 screen goes to sample 2, then
        // 4, and stops there because 4320 / 8 = 540 < 1080; sample 4 decodes it to 1080x1920.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels
                && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Takes the frame at or near time 0; a file that cannot be read yields null through
            // the catch.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read a frame of " + path, e);
            return null;
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; a failing release
                // is ignored, so it cannot replace the returned frame.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCropped(canvas, backgroundBitmap, backgroundPaint);
        if (frontActivity != null && frontActivity.startsWith("com.tencent.mm")) {
            drawCropped(canvas, themeBitmap, themePaint);
        }
        if (!TextUtils.isEmpty(text)) {
            // Each newline starts a new line, and the whole block of lines is centred vertically.
            String[] lines = text.split("\n");
            float lineHeight = textPaint.getFontSpacing();
            // ascent is negative, so subtracting it moves from the top of the block down to the
            // first baseline. Example: a height of 1920, a spacing of 60 and 3 lines put the top
            // of the block at 870, with the first baseline lower by the size of the ascent.
            float y = (getHeight() - lineHeight * lines.length) / 2 - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, getWidth() / 2f, y, textPaint);
                y += lineHeight;
            }
        }
    }

    /**
     * Centre-crop: scaled to cover the whole view, keeping its proportions.
     */
    private void drawCropped(Canvas canvas, Bitmap bitmap, Paint paint) {
        if (bitmap != null) {
            // The larger ratio makes the picture cover both sides; the overflow is split evenly
            // and clipped. Example: a 1000x1000 picture in a 1080x1920 view scales by 1.92 to
            // 1920x1920, with left at -420.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            float left = (getWidth() - width) / 2;
            float top = (getHeight() - height) / 2;
            dst.set(left, top, left + width, top + height);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
