/*
 * Checks the on-disk repositories. make writes one-byte files into PaperStorage directories with
 * chosen modification times; the repositories then load them and the test compares items, order
 * and removals with the files. Items take their resId from the numeric file name and are ordered
 * newest first. Removing an item deletes its file, including removal through the merged compose
 * list.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalImageRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalVideoRepository;
import com.dalneno.foregroundpaper.mainbundle.model.LocalComposeRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoriesTest {

    /**
     * The directory is created first in case it doesn't exist yet. The time is set after the
     * stream is closed, so the write does not replace it.
     */
    private File make(String dir, String name, long modified) throws IOException {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void imagesListNewestFirstAndRemoveDeletesTheFile() throws IOException {
        LocalImageRepository images = new LocalImageRepository();
        File old = make(PaperStorage.getImageDir(), "12.jpg", 1000000L);
        File recent = make(PaperStorage.getImageDir(), "34.jpg", 2000000L);
        images.load();
        assertEquals(2, images.getItems().size());
        // 34.jpg has the later time (2000000 against 1000000 ms), so it comes first, and its resId
        // is the number before the extension.
        assertEquals(34, images.getItems().get(0).getResId());
        assertEquals(recent.getAbsolutePath(), images.getItems().get(0).getLocalPath());

        // Removing by index deletes the file on disk and drops the item, which leaves 12 at index
        // 0.
        images.remove(0);
        assertFalse(recent.exists());
        assertTrue(old.exists());
        assertEquals(12, images.getItems().get(0).getResId());
    }

    @Test
    public void composeListMergesKindsAndRemovesThroughThem() throws IOException {
        make(PaperStorage.getImageDir(), "1.png", 1000000L);
        File video = make(PaperStorage.getVideoDir(), "2.mp4", 3000000L);
        LocalComposeResRepository compose = new LocalComposeResRepository();
        compose.reload();
        List<LocalComposeRes> items = compose.getItems();
        assertEquals(2, items.size());
        // The video's time of 3000000 is newer than the image's 1000000, so the merged list holds
        // the video first and the wallpaper second.
        assertNotNull(items.get(0).getVideo());
        assertNotNull(items.get(1).getWallpaper());

        // Removal through the merged entry reaches the video's own file.
        compose.remove(items.get(0));
        assertFalse(video.exists());
        assertEquals(1, compose.getItems().size());
        assertTrue(new LocalVideoRepository().getItems().isEmpty());
    }
}
