/*
 * Robolectric test that wires an AdjustController, built from
 * ControllerFactory.createBackgroundItems, to a PropertyAdjustPannel. It checks that the alpha
 * seek bar edits the active background config held by the PaperManager singleton. The manager is
 * reloaded and given an image config first. The controller gets its pannel before its config, and
 * the listener records every config it reports.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.SeekBar;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustControllerTest {

    @Test
    public void movingTheAlphaBarAdjustsTheActiveConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // reload clears state left in the singleton by earlier tests before the image config is
        // set.
        PaperManager.getInstance().reload();
        PaperConfig active = new PaperConfig(PaperConfig.TYPE_IMAGE);
        active.setSrcPath("/sdcard/paper.jpg", true);
        PaperManager.getInstance().setConfig(active);

        PropertyAdjustPannel pannel = new PropertyAdjustPannel(context);
        AdjustController controller = new AdjustController(ControllerFactory.createBackgroundItems());
        final List<PaperConfig> adjusted = new ArrayList<>();
        controller.setAdjustListener(new AdjustController.AdjustListener() {
            @Override
            public void onConfigAdjusted(PaperConfig config) {
                adjusted.add(config);
            }
        });
        controller.bindPannel(pannel);
        // The controller is handed the manager's own background config, so edits land on that same
        // object, as assertSame checks below.
        controller.setPaperConfig(PaperManager.getInstance().getBackgroundConfig());

        SeekBar bar = (SeekBar) pannel.findViewById(R.id.fp_sb_adjust_bar);
        assertTrue(bar.isEnabled());
        // A freshly bound bar shows the config's default alpha.
        assertEquals(PaperConfig.DEFAULT_ALPHA, bar.getProgress());

        // A move made from code is no adjustment; the user's move is.
        bar.setProgress(200);
        assertTrue(adjusted.isEmpty());
        // Calling the registered listener with fromUser true is what counts as a user move;
        // setProgress alone reports false.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 200, true);

        assertEquals(1, adjusted.size());
        PaperConfig config = adjusted.get(0);
        assertSame(PaperManager.getInstance().getBackgroundConfig(), config);
        assertEquals(200, config.getAlpha());
        // Changing alpha must leave the source path as it was.
        assertEquals("/sdcard/paper.jpg", config.getSrcPath());

        // No paper: nothing to adjust.
        controller.setPaperConfig(null);
        assertFalse(bar.isEnabled());
    }
}
