/*
 * Fills in the preview steps for a ModuleResource shown as a WeChat theme. A module counts as free
 * when its free field is 1, and otherwise goes through isBought under the WX_THEME resource type.
 * save fetches the module's image and moves it into the theme folder under the module id, and
 * apply opens the theme config screen with that path.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.preview;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPWXThemeConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.resolver.ImagePathResolver;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;

/**
 * Preview of a WeChat theme module: saves an online one, an image, into the WeChat themes folder
 * and applies it through the theme config screen.
 */
public class FPWXThemePreviewActivity extends FPBasePreviewActivity {
    /**
     * The deserialized copy from the intent. setLocalPath changes only this copy.
     */
    private ModuleResource moduleResource;

    public static void start(Context context, ModuleResource moduleResource) {
        start(context, FPWXThemePreviewActivity.class, moduleResource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate needs the cover URL and local path
        // at once.
        moduleResource = (ModuleResource) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCoverUrl() {
        return moduleResource.getIconUrl();
    }

    @Override
    protected String getLocalPath() {
        return moduleResource.getLocalPath();
    }

    @Override
    protected void setLocalPath(String localPath) {
        moduleResource.setLocalPath(localPath);
    }

    @Override
    protected boolean isFreeOrBought() {
        // Any free value other than 1 is treated as paid. The long module id is cast to int for
        // the purchase check and the payment centre.
        return moduleResource.getFree() == 1 || isBought((int) moduleResource.getModuleId(), ResourceTypes.WX_THEME,
                moduleResource.getName(), moduleResource.getPrice());
    }

    @Override
    protected String save() {
        // A theme is an image, as local themes are; its picture is served at iconUrl.
        String path = ImagePathResolver.resolve(this, moduleResource.getIconUrl());
        // The full long id names the file, so the file name matches the id only while it fits in
        // an int, as the casts elsewhere need.
        return moveNamed(path, PaperStorage.getThemeDir(0), moduleResource.getModuleId());
    }

    @Override
    protected void apply(String localPath) {
        // The id is cast to int in the same way as for the purchase check.
        FPWXThemeConfigActivity.startUpdatePath(this, localPath, (int) moduleResource.getModuleId());
    }
}
