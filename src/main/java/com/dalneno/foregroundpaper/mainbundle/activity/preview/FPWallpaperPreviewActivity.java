/*
 * Previews one Wallpaper that was passed in the start intent, and fills in the base preview
 * activity's hooks. The cover and the picture to save both come from the wallpaper's icon URL. The
 * wallpaper's resource id names the saved file and is passed, with the saved path, to the
 * background config screen.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.preview;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.resolver.ImagePathResolver;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

/**
 * Preview of a wallpaper: saves an online one into the images folder and applies it as the
 * background picture.
 */
public class FPWallpaperPreviewActivity extends FPBasePreviewActivity {
    private Wallpaper wallpaper;

    public static void start(Context context, Wallpaper wallpaper) {
        start(context, FPWallpaperPreviewActivity.class, wallpaper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set if the base class's onCreate
        // calls the hooks below, which all dereference wallpaper.
        wallpaper = (Wallpaper) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCoverUrl() {
        return wallpaper.getIconUrl();
    }

    @Override
    protected String getLocalPath() {
        return wallpaper.getLocalPath();
    }

    @Override
    protected void setLocalPath(String localPath) {
        wallpaper.setLocalPath(localPath);
    }

    @Override
    protected String save() {
        // The online picture is the wallpaper itself.
        String path = ImagePathResolver.resolve(this, wallpaper.getIconUrl());
        // Inside PaperStorage's image directory the file is named by the wallpaper's resource id,
        // so saving the same wallpaper again gives the same name.
        return moveNamed(path, PaperStorage.getImageDir(), wallpaper.getResId());
    }

    @Override
    protected void apply(String localPath) {
        FPBackgroundConfigActivity.startWithPath(this, WallpaperPicker.ACTION_PICK_LOCAL_IMAGE, localPath, wallpaper.getResId());
    }
}
