/*
 * Static builders that turn a wallpaper, a video or a module resource into a cover-only cell, and
 * a local resource bundle into a full card. Each call returns a new object and keeps no state
 * between calls.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.LocalComposeRes;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

/**
 * Turns models into the view models of list cells.
 */
public class ResListItemViewModelFactory {

    /**
     * The three plain builders copy only the cover URL; type and id are dropped, so they suit
     * cells that show the picture alone.
     */
    public static ResListItemViewModel modelWithWallpaper(Wallpaper wallpaper) {
        ResListItemViewModel viewModel = new ResListItemViewModel();
        viewModel.setIconUrl(wallpaper.getIconUrl());
        return viewModel;
    }

    public static ResListItemViewModel modelWithVideo(Video video) {
        ResListItemViewModel viewModel = new ResListItemViewModel();
        viewModel.setIconUrl(video.getIconUrl());
        return viewModel;
    }

    public static ResListItemViewModel modelWithModuleResource(ModuleResource moduleResource) {
        ResListItemViewModel viewModel = new ResListItemViewModel();
        viewModel.setIconUrl(moduleResource.getIconUrl());
        return viewModel;
    }

    /**
     * A card for the local list: cover, type, file and id of whichever resource res holds.
     */
    public static ResourceCardViewModel cardViewModelWithLocalComposeRes(LocalComposeRes res) {
        ResourceCardViewModel viewModel = new ResourceCardViewModel();
        // The checks run in order, so when res holds more than one resource the wallpaper wins,
        // then the video.
        if (res.getWallpaper() != null) {
            Wallpaper wallpaper = res.getWallpaper();
            viewModel.setIconUrl(wallpaper.getIconUrl());
            viewModel.setResType(ResourceTypes.IMAGE);
            viewModel.setResId(wallpaper.getResId());
            viewModel.setLocalPath(wallpaper.getLocalPath());
        } else if (res.getVideo() != null) {
            Video video = res.getVideo();
            viewModel.setIconUrl(video.getIconUrl());
            viewModel.setResType(ResourceTypes.VIDEO);
            viewModel.setResId(video.getResId());
            viewModel.setLocalPath(video.getLocalPath());
        } else {
            // Reached when neither a wallpaper nor a video is set, so res must then hold a module
            // resource, or getIconUrl below fails on null.
            ModuleResource moduleResource = res.getModuleResource();
            viewModel.setIconUrl(moduleResource.getIconUrl());
            // A module resource is always typed as WX_THEME here, whatever it holds.
            viewModel.setResType(ResourceTypes.WX_THEME);
            // The module id is narrowed to int so it fits resId.
            viewModel.setResId((int) moduleResource.getModuleId());
            viewModel.setLocalPath(moduleResource.getLocalPath());
        }
        // Price, free and the button flags keep their defaults; the caller sets them when the card
        // needs them.
        return viewModel;
    }
}
