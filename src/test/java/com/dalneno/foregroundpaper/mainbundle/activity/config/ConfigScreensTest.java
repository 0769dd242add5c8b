/*
 * Checks the config screens for background, WX theme and text papers, plus the image binder used
 * in their list cells. Each test launches a screen with an intent or clicks its switch. It then
 * reads the outcome from PaperManager, the active entry of the paper_configs preferences,
 * SavedConfigController or the latest toast. freshPapers runs first each time, so the shared
 * PaperManager instance reflects the current test's preferences.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPWXThemeConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.imagetext.ImageTextBinder;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConfigScreensTest {

    @Before
    public void freshPapers() {
        // Each test has its own preferences; the manager must read them again.
        PaperManager.getInstance().reload();
    }

    @Test
    public void pickedPictureBecomesTheBackgroundAndTheSwitchTurnsItOff() throws Exception {
        // 7.png sits in the image directory, matching the CvResId of 7 below.
        File png = new File(PaperStorage.getImageDir(), "7.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FPBackgroundConfigActivity.class);
        // The screen receives the pick action, the file path and the resource id as extras, the
        // same three that the online preview sends.
        intent.putExtra(FPBackgroundConfigActivity.Pick_Action_Key, 1002);
        intent.putExtra("WallpaperPath", png.getAbsolutePath());
        intent.putExtra("CvResId", 7);
        FPBackgroundConfigActivity activity =
                Robolectric.buildActivity(FPBackgroundConfigActivity.class, intent).setup().get();

        // The path is resolved on a background thread, then delivered 500 ms later.
        PaperConfig config = null;
        // Up to 200 rounds. Each one sleeps 10 ms of real time for the background thread, then
        // advances the looper by 100 ms. That is about 20 s of looper time in all, far past the
        // 500 ms delay.
        for (int i = 0; i < 200 && config == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            config = PaperManager.getInstance().getBackgroundConfig();
        }
        assertNotNull(config);
        assertEquals(png.getAbsolutePath(), config.getSrcPath());
        assertEquals(PaperConfig.TYPE_IMAGE, config.getType());
        // The stored text must hold cvResId 7 followed by a comma, so a longer id such as 70 would
        // not match.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("paper_configs", 0)
                .getString("active", "").contains("\"cvResId\":7,"));

        CompoundButton switchButton = (CompoundButton) activity.findViewById(R.id.fp_adjust_switch);
        // With a background already set, the switch click turns it off and clears the background
        // config.
        switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(switchButton.isChecked());
        assertNull(PaperManager.getInstance().getBackgroundConfig());
    }

    @Test
    public void backgroundSwitchOpensTheAlbumWithGifsHidden() {
        // With no background set, the switch opens the album. Its mime filter then returns true
        // for gif and false for jpeg.
        Robolectric.buildActivity(FPBackgroundConfigActivity.class).setup().get().findViewById(R.id.fp_adjust_switch).performClick();
        assertTrue(AlbumActivity.sMimeFilter.filter("image/gif"));
        assertFalse(AlbumActivity.sMimeFilter.filter("image/jpeg"));
    }

    @Test
    public void onlineVideoKeepsItsResourceId() throws Exception {
        PaperSettings.setShowVoiceModeSelect(false);
        File mp4 = new File(PaperStorage.getVideoDir(), "205.mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Action 1004 with resource id 205. The intent recorded on host is then used to build the
        // config screen.
        FPBackgroundConfigActivity.startWithPath(host, 1004, mp4.getPath(), 205);
        Robolectric.buildActivity(FPBackgroundConfigActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Passes once the active config stored in paper_configs carries resource id 205.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("paper_configs", 0)
                .getString("active", "").contains("\"cvResId\":205"));
    }

    @Test
    public void weChatThemeSwitchWithNoLocalThemeTurnsBackOff() {
        FPWXThemeConfigActivity activity = Robolectric.buildActivity(FPWXThemeConfigActivity.class).setup().get();

        CompoundButton switchButton = (CompoundButton) activity.findViewById(R.id.fp_adjust_switch);
        // No theme is stored locally, so the click is refused: the switch goes back off, a toast
        // explains why, and no WX theme config is set.
        switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(switchButton.isChecked());
        assertEquals("您还没有下载微信主题，本地至少有一个主题才能开启", ShadowToast.getTextOfLatestToast());
        assertNull(PaperManager.getInstance().getWXThemeConfig());
    }

    @Test
    public void typedTextBecomesTheTextPaperIsSavedOnLeavingAndClearingItTurnsItOff() {
        ActivityController<FPTextConfigActivity> screen = Robolectric.buildActivity(FPTextConfigActivity.class).setup();
        EditText edit = (EditText) screen.get().findViewById(R.id.et_text_content);

        // Two edits in a row. The text config follows the latest text, with no save step in
        // between.
        edit.setText("早");
        edit.setText("早安");
        PaperConfig config = PaperManager.getInstance().getTextConfig();
        assertNotNull(config);
        assertEquals("早安", config.getText());
        assertEquals(PaperConfig.TYPE_TEXT, config.getType());

        // Leaving the screen keeps the finished text, once.
        screen.pause();
        // pause() performs the save, and only one saved config results even though the text
        // changed twice. Its name is the text itself.
        assertEquals(1, new SavedConfigController().getConfigs().size());
        assertEquals("早安", new SavedConfigController().getConfigs().get(0).getName());

        // Clearing the field removes the text config instead of keeping an empty one.
        edit.setText("");
        assertNull(PaperManager.getInstance().getTextConfig());
    }

    @Test
    public void aReusedCellShowsTheImageOfItsNextItem() {
        // One ImageView is bound twice, as a recycled cell would be. The second bind must make it
        // visible again after the first one hid it.
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // A model with no image resource hides the view with GONE.
        ImageTextBinder.bindImage(image, new ImageTextViewModel());
        assertEquals(View.GONE, image.getVisibility());
        ImageTextViewModel withImage = new ImageTextViewModel();
        withImage.setImageRes(R.drawable.fp_choose_color);
        ImageTextBinder.bindImage(image, withImage);
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
