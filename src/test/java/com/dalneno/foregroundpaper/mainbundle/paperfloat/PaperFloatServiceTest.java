package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PaperFloatServiceTest {

    @Test
    public void showsActivePapersInAnOverlayAndHidesOverThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getFilesDir(), "paper.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
        PaperManager papers = PaperManager.getInstance();
        papers.removeAll();
        PaperConfig image = new PaperConfig(PaperConfig.TYPE_IMAGE);
        image.setSrcPath(png.getAbsolutePath(), true);
        image.setAlpha(100);
        papers.setConfig(image);

        ServiceController<PaperFloatService> service = Robolectric.buildService(PaperFloatService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        PaperFloatView view = (PaperFloatView) views.get(0);
        assertTrue(view.isAttachedToWindow());
        assertNotNull(view.getBackgroundBitmap());
        assertEquals(40, view.getBackgroundBitmap().getWidth());
        assertEquals(100, view.getBackgroundPaint().getAlpha());

        PaperConfig text = new PaperConfig(PaperConfig.TYPE_TEXT);
        text.setText("前景纸");
        text.setColor(Color.RED);
        text.setAlpha(200);
        papers.setConfig(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("前景纸", view.getText());
        assertEquals(Color.RED & 0xFFFFFF, view.getTextPaint().getColor() & 0xFFFFFF);
        assertEquals(200, view.getTextPaint().getAlpha());

        PaperFloatView.updateForActivity("com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity");
        assertEquals(View.VISIBLE, view.getVisibility());
        PaperSettings.setOnlyShowInWechatQq(true);
        PaperFloatView.updateForActivity("com.android.settings.Settings");
        assertEquals(View.GONE, view.getVisibility());
        PaperFloatView.updateForActivity("com.tencent.mm.ui.LauncherUI");
        assertEquals(View.VISIBLE, view.getVisibility());

        // A WeChat theme switched on is drawn from its picture, over WeChat only.
        File picture = new File(PaperStorage.getThemeDir(0), "304/a.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB), "png", picture);
        Robolectric.buildActivity(FPWXThemeConfigActivity.class).setup().get().findViewById(R.id.fp_adjust_switch).performClick();
        PaperFloatView.updateForActivity("com.tencent.mm.ui.LauncherUI");
        assertTrue(drawn(view).contains(picture.getPath()));
        PaperFloatView.updateForActivity("com.tencent.mobileqq.activity.SplashActivity");
        assertFalse(drawn(view).contains(picture.getPath()));

        service.destroy();
        assertFalse(view.isAttachedToWindow());
        PaperFloatView.updateForActivity("com.tencent.mobileqq.activity.SplashActivity");
    }

    private static String drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }
}
