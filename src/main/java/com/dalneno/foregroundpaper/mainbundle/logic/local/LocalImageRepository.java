/*
 * Maps each plain file of the images folder to a Wallpaper, with its path as both the local path
 * and the icon URL.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.local;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

import java.io.File;
import java.util.List;

/**
 * The local images folder as wallpapers.
 */
public class LocalImageRepository extends LocalFileRepository<Wallpaper> {

    @Override
    protected String folder() {
        return PaperStorage.getImageDir();
    }

    @Override
    protected Wallpaper toItem(File file) {
        if (!file.isFile()) {
            return null;
        }
        Wallpaper wallpaper = new Wallpaper();
        // A file named "<id>_..." carries its server id; a picked file saved as "pick_..." starts
        // with a letter and gets 0.
        wallpaper.setResId((int) PaperStorage.idOf(file));
        wallpaper.setLocalPath(file.getAbsolutePath());
        wallpaper.setIconUrl(file.getAbsolutePath());
        return wallpaper;
    }

    @Override
    protected String pathOf(Wallpaper item) {
        return item.getLocalPath();
    }
}
