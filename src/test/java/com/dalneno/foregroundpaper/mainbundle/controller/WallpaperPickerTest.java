/*
 * Robolectric tests for WallpaperPicker. Each test registers listeners that append strings to a
 * shared events list, feeds the picker a file Uri or an intent, and then reads the list in order.
 * Pictures and videos are resolved on a background thread and delivered later on the main looper.
 * Tests therefore sleep and advance the looper clock until "finished" appears. The voice mode
 * choice is kept in PaperSettings, which is checked before and after the dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.VoiceModeDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerTest {
    private Activity activity;
    private WallpaperPicker picker;
    /**
     * Events arrive in this order: progress with its tip resource id, then the picked values
     * joined by spaces, then "finished". Tests split the picked entry on spaces, so a path
     * containing a space would shift the fields.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new WallpaperPicker();
        picker.setStateListener(new WallpaperPicker.PickerStateListener() {
            @Override
            public void onProgress(int tipResId) {
                events.add("progress " + tipResId);
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        picker.setPickListener(new WallpaperPicker.PickListener() {
            @Override
            public void onPicked(int letterColor, String path, long mode, long cvResId) {
                events.add(letterColor + " " + path + " " + mode + " " + cvResId);
            }
        });
    }

    /**
     * Writes the given bytes to a named file in the activity's cache directory, so the picker sees
     * a real file with the chosen extension.
     */
    private File make(String name, byte[] content) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    // Lets the background resolution finish and the delayed delivery run.
    private void waitForFinished() throws InterruptedException {
        // Up to 300 rounds, each a 10 ms sleep plus 100 ms of looper time. The sleep lets the
        // worker thread progress, and idleFor also runs delayed main-thread posts, which idle
        // alone would leave queued.
        for (int i = 0; i < 300 && !events.contains("finished"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void pictureIsCopiedToTheImageFolderAndDelivered() throws Exception {
        byte[] content = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        picker.handleUri(activity, Uri.fromFile(make("cat.png", content)));
        waitForFinished();

        // Exactly three events are expected: one progress, one pick and one finished, with no
        // repeated delivery.
        assertEquals(3, events.size());
        assertEquals("progress " + R.string.fp_opt_image_placeholder, events.get(0));
        String[] picked = events.get(1).split(" ");
        // The letter colour, mode and cvResId must equal the values the picker reports for a
        // picked picture; any change to them fails here.
        assertEquals("65537", picked[0]);
        assertEquals("5", picked[2]);
        assertEquals("-1001", picked[3]);
        File copy = new File(picked[1]);
        assertEquals(new File(PaperStorage.getImageDir()), copy.getParentFile());
        assertTrue(copy.getName().endsWith(".png"));
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertEquals("finished", events.get(2));
    }

    @Test
    public void videoAsksForTheVoiceModeAndSilentIsStored() throws Exception {
        // The test relies on the prompt setting starting as true, so that a video brings up the
        // dialog.
        assertTrue(PaperSettings.getShowVoiceModeSelect());
        picker.handleUri(activity, Uri.fromFile(make("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));
        // Idling lets the dialog appear; nothing is reported until the user chooses, so the event
        // list is still empty.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceModeDialog);
        assertTrue(events.isEmpty());
        // Choosing silent closes the dialog, stops the prompt for later picks and stores the
        // volume as off; only then does the pick go ahead.
        dialog.findViewById(R.id.ly_voice_mode_silent).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PaperSettings.getShowVoiceModeSelect());
        assertFalse(PaperSettings.getVideoPaperVolume());

        waitForFinished();
        assertEquals("progress " + R.string.fp_opt_video_placeholder, events.get(0));
        String[] picked = events.get(1).split(" ");
        assertEquals("65540", picked[0]);
        assertEquals(new File(PaperStorage.getVideoDir()), new File(picked[1]).getParentFile());
        // The video's copied bytes are not compared, only checked to be non-empty.
        assertTrue(new File(picked[1]).length() > 0);
        assertEquals("21 -1002", picked[2] + " " + picked[3]);
        assertEquals("finished", events.get(2));
    }

    @Test
    public void invalidOnlinePathOnlyToasts() {
        Intent intent = new Intent();
        intent.putExtra(WallpaperPicker.IntentKeyWallpaperPath, "/no/such/picture.jpg");
        intent.putExtra(WallpaperPicker.IntentKeyCvResId, 7);
        // The path does not exist, so the picker must show the error toast and deliver nothing;
        // one second of looper time covers any delayed post.
        picker.handleOnlineImage(activity, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(activity.getString(R.string.fp_select_online_error), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }
}
