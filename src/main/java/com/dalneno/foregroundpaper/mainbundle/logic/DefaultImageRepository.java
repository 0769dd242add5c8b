/*
 * Keeps the app's bundled default images as files in storage and lists them for the grid. On a
 * background thread, the static side copies each asset under default_images into the image
 * directory, with a PNG thumbnail in the thumbnail directory, then calls back on the main thread.
 * The instance side reads the image directory into a list of DefaultImage holding each file's path
 * and its thumbnail's path. Images and thumbnails are paired by the name PaperStorage.nameOf
 * gives, plus ".png". A fetch must have finished before load will list its copies.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.FileUtils;
import com.dalneno.foregroundpaper.media.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The default images: they ship in assets/default_images, fetch copies them to storage with a
 * thumbnail each, and an instance lists the stored copies by name.
 */
public class DefaultImageRepository {
    private static final String ASSET_DIR = "default_images";
    /**
     * The target length in pixels of a thumbnail's longer side. Sampling keeps the side at or
     * above this whenever the image itself is at least that large.
     */
    private static final int THUMB_SIZE = 240;

    /**
     * Filled by load. getImages hands out this same list, not a copy.
     */
    private final List<DefaultImage> images = new ArrayList<>();

    /**
     * Copies the shipped images in the background, then calls back on the main thread. An image
     * already stored for this version is not copied again; the version is then recorded.
     */
    public static void fetch(Context context, final long version, final DataLoadCallback callback) {
        // Only the application context goes to the background task, so the caller's own context is
        // not held while the copy runs.
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                copyShipped(appContext, (int) version);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded();
                    }
                });
            }
        });
    }

    /**
     * Synchronized on the class, so two fetches never copy into the same files at once.
     */
    private static synchronized void copyShipped(Context context, int version) {
        String[] names;
        try {
            // An unreadable asset directory ends the copy without recording the version, so the
            // next fetch tries again.
            names = context.getAssets().list(ASSET_DIR);
        } catch (IOException e) {
            return;
        }
        boolean sameVersion = PaperSettings.getDefaultImageVersion() == version;
        for (String name : names) {
            File image = new File(getImageDir(), name);
            File thumb = thumbOf(image);
            // An image is copied again when the version differs, or when the image or its
            // thumbnail is missing. With the same version and both files present, it is left as it
            // is.
            if (sameVersion && image.isFile() && thumb.isFile()) {
                continue;
            }
            if (FileUtils.copyAsset(context, ASSET_DIR + "/" + name, getImageDir(), name)) {
                // The thumbnail is written only after a successful copy, and it is read from the
                // stored file rather than the asset.
                writeThumb(image, thumb);
            }
        }
        // The version is recorded even if some copy failed. Such an image is still retried on the
        // next fetch, because its file or thumbnail is missing.
        PaperSettings.setDefaultImageVersion(version);
    }

    /**
     * Decodes the image scaled down to about THUMB_SIZE on its longer side and saves it as PNG;
     * nothing is written when the image can't be decoded.
     */
    private static void writeThumb(File image, File thumb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into options and allocates no pixels.
        BitmapFactory.decodeFile(image.getPath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still leave at least THUMB_SIZE. A
        // 1920-pixel side goes from 1 to 2, 4 and 8, and stops because 1920/16 = 120 is below 240,
        // giving a 240-pixel thumbnail. A 200-pixel side keeps a size of 1.
        while (longer / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        if (bitmap == null) {
            return;
        }
        FileUtils.createDir(getThumbDir());
        try (OutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write deletes the partial thumbnail, so load falls back to the image itself
            // for that entry.
            thumb.delete();
        }
        bitmap.recycle();
    }

    /**
     * Reads the stored images, in name order. An image without a thumbnail shows itself in the
     * grid.
     */
    public synchronized void load() {
        images.clear();
        File[] files = new File(getImageDir()).listFiles();
        if (files == null) {
            return;
        }
        // File compares by pathname, and all the files share one directory, so this orders them by
        // file name.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                File thumb = thumbOf(file);
                DefaultImage image = new DefaultImage();
                image.setLocalPath(file.getAbsolutePath());
                image.setLocalThumbPath(thumb.isFile() ? thumb.getAbsolutePath() : file.getAbsolutePath());
                images.add(image);
            }
        }
    }

    public synchronized List<DefaultImage> getImages() {
        return images;
    }

    /**
     * The image at index, or null outside the list.
     */
    public synchronized DefaultImage getImage(int index) {
        return index >= 0 && index < images.size() ? images.get(index) : null;
    }

    private static String getImageDir() {
        return PaperStorage.getStorageRoot() + "default_images" + File.separator;
    }

    private static String getThumbDir() {
        return PaperStorage.getStorageRoot() + "default_thumbs" + File.separator;
    }

    private static File thumbOf(File image) {
        return new File(getThumbDir(), PaperStorage.nameOf(image) + ".png");
    }

    public interface DataLoadCallback {
        void onLoaded();
    }
}
