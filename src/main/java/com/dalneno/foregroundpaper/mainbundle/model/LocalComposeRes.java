/*
 * Wraps one of three resource kinds, chosen by which constructor ran, and getLocalPath forwards to
 * whichever one is set.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * One local resource of any kind: holds exactly one of a wallpaper, a video or a module resource.
 */
public class LocalComposeRes {
    /**
     * The two fields that the chosen constructor doesn't set stay null.
     */
    private Wallpaper wallpaper;
    private Video video;
    private ModuleResource moduleResource;

    public LocalComposeRes(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public LocalComposeRes(Video video) {
        this.video = video;
    }

    public LocalComposeRes(ModuleResource moduleResource) {
        this.moduleResource = moduleResource;
    }

    public Wallpaper getWallpaper() {
        return wallpaper;
    }

    public Video getVideo() {
        return video;
    }

    public ModuleResource getModuleResource() {
        return moduleResource;
    }

    /**
     * The file of whichever resource this holds.
     */
    public String getLocalPath() {
        // The checks run in order: wallpaper, then video, then module. A wrapper built from a null
        // argument has all three fields null, so the last line throws NullPointerException.
        if (wallpaper != null) {
            return wallpaper.getLocalPath();
        } else if (video != null) {
            return video.getLocalPath();
        }
        return moduleResource.getLocalPath();
    }
}
