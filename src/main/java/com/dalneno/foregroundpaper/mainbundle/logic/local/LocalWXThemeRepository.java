/*
 * Maps every entry of one theme type's folder to a ModuleResource. The type is fixed per instance,
 * so each type needs its own repository.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.local;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.theme.ThemeFileHelper;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;

import java.io.File;
import java.util.List;

/**
 * The local themes of one type (0: WeChat) as module resources. Each entry of the folder is a
 * theme: an image file, or a folder whose first image is its cover.
 */
public class LocalWXThemeRepository extends LocalFileRepository<ModuleResource> {
    private final int themeType;

    public LocalWXThemeRepository(int themeType) {
        this.themeType = themeType;
    }

    @Override
    protected String folder() {
        return PaperStorage.getThemeDir(themeType);
    }

    @Override
    protected ModuleResource toItem(File file) {
        // Unlike the image and video repositories, there is no isFile check here, so files and sub
        // folders both become items and none is dropped.
        ModuleResource moduleResource = new ModuleResource();
        // The id stays a long here; a folder "7_red" gives id 7 and name "7_red".
        moduleResource.setModuleId(PaperStorage.idOf(file));
        moduleResource.setName(PaperStorage.nameOf(file));
        moduleResource.setLocalPath(file.getAbsolutePath());
        moduleResource.setIconUrl(ThemeFileHelper.resolveThemePath(null, themeType, file.getAbsolutePath()));
        return moduleResource;
    }

    @Override
    protected String pathOf(ModuleResource item) {
        return item.getLocalPath();
    }
}
