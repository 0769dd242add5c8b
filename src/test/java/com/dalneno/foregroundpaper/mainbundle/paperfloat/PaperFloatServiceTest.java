/*
 * Follows the floating paper overlay from the service's creation to its destruction. Configs set
 * on PaperManager are drawn by one PaperFloatView, which the service adds to the WindowManager.
 * drawn swaps in a recording Canvas so each drawBitmap and drawText call becomes text, listed in
 * draw order. PaperFloatView.updateForActivity takes the foreground activity's class name and,
 * with PaperSettings and the theme switch, decides whether the view shows and which layers it
 * draws. The manager and settings are shared singletons, so the test's order of calls matters.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPWXThemeConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PaperFloatServiceTest {

    @Test
    public void showsActivePapersInAnOverlayAlsoOverThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 40x20 PNG is written with ImageIO so the view can decode it, and its size shows
        // up in the drawn record.
        File png = new File(context.getFilesDir(), "paper.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
        PaperManager papers = PaperManager.getInstance();
        // Clearing the manager first means only this test's configs are drawn.
        papers.removeAll();
        PaperConfig image = new PaperConfig(PaperConfig.TYPE_IMAGE);
        image.setSrcPath(png.getAbsolutePath(), true);
        image.setAlpha(100);
        papers.setConfig(image);

        ServiceController<PaperFloatService> service = Robolectric.buildService(PaperFloatService.class).create();
        // Idling runs the work the service posts, which adds the view to the window.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        List<View> views = windows.getViews();
        // All layers share one view, so exactly one view is in the window.
        assertEquals(1, views.size());
        PaperFloatView view = (PaperFloatView) views.get(0);
        assertTrue(view.isAttachedToWindow());
        // The image is drawn at its bitmap size, with the config's alpha on the paint.
        assertEquals("[40x20 alpha 100]", drawn(view).toString());

        PaperConfig text = new PaperConfig(PaperConfig.TYPE_TEXT);
        text.setText("前景纸");
        text.setColor(Color.RED);
        text.setAlpha(200);
        papers.setConfig(text);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting a text config adds a layer and keeps the image, which is drawn first. Color.RED
        // reads as ff0000 once the alpha bits are masked off.
        assertEquals("[40x20 alpha 100, 前景纸 ff0000 alpha 200]", drawn(view).toString());

        // Before the setting is turned on, the app's own main activity leaves the view visible.
        PaperFloatView.updateForActivity("com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity");
        assertEquals(View.VISIBLE, view.getVisibility());
        // With the setting on, an activity outside com.tencent.mm is hidden as GONE, and an
        // activity under com.tencent.mm shows the view again.
        PaperSettings.setOnlyShowInWechatQq(true);
        PaperFloatView.updateForActivity("com.android.settings.Settings");
        assertEquals(View.GONE, view.getVisibility());
        PaperFloatView.updateForActivity("com.tencent.mm.ui.LauncherUI");
        assertEquals(View.VISIBLE, view.getVisibility());

        // A WeChat theme switched on is drawn from its picture, over WeChat only.
        File picture = new File(PaperStorage.getThemeDir(0), "304/a.png");
        // The theme picture must sit under getThemeDir(0) at 304/a.png. Clicking fp_adjust_switch
        // on the theme config screen turns the theme on.
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB), "png", picture);
        Robolectric.buildActivity(FPWXThemeConfigActivity.class).setup().get().findViewById(R.id.fp_adjust_switch).performClick();
        PaperFloatView.updateForActivity("com.tencent.mm.ui.LauncherUI");
        // With a com.tencent.mm activity in front, the theme picture is drawn between the image
        // and the text at alpha 128. For the com.tencent.mobileqq activity it is left out, but the
        // other layers stay.
        assertEquals("[40x20 alpha 100, 30x30 alpha 128, 前景纸 ff0000 alpha 200]", drawn(view).toString());
        PaperFloatView.updateForActivity("com.tencent.mobileqq.activity.SplashActivity");
        assertEquals("[40x20 alpha 100, 前景纸 ff0000 alpha 200]", drawn(view).toString());

        // Destroying the service detaches the view from the window.
        service.destroy();
        assertFalse(view.isAttachedToWindow());
    }

    /** What the view draws: each picture's size at its alpha, each text in its colour. */
    private static List<String> drawn(View view) {
        // The Canvas has no backing bitmap. Only the two overridden calls are recorded; any other
        // draw call goes to Canvas and leaves no entry.
        final List<String> drawn = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(bitmap.getWidth() + "x" + bitmap.getHeight() + " alpha " + paint.getAlpha());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Masking with 0xFFFFFF drops the alpha from the colour, so 0xFFFF0000 prints as
                // "ff0000". toHexString drops leading zeros, so pure blue would print as "ff".
                // Alpha is reported separately from the paint.
                drawn.add(text + " " + Integer.toHexString(paint.getColor() & 0xFFFFFF)
                        + " alpha " + paint.getAlpha());
            }
        });
        return drawn;
    }
}
