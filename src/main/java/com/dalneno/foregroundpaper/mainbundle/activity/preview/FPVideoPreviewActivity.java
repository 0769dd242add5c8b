/*
 * Fills in the preview steps for a Video. The cover and local path come from the video. A positive
 * price goes through isBought. save moves the resolved video file into the videos folder under the
 * video's id, and apply hands the path and id to the background config screen.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.preview;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.resolver.VideoPathResolver;
import com.dalneno.foregroundpaper.mainbundle.model.Video;

/**
 * Preview of a video: shows its cover, saves an online one into the videos folder and applies it
 * as the background video.
 */
public class FPVideoPreviewActivity extends FPBasePreviewActivity {
    /**
     * The deserialized copy from the intent. setLocalPath changes only this copy.
     */
    private Video video;

    public static void start(Context context, Video video) {
        start(context, FPVideoPreviewActivity.class, video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate calls getCoverUrl and getLocalPath
        // right away.
        video = (Video) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCoverUrl() {
        return video.getIconUrl();
    }

    @Override
    protected String getLocalPath() {
        return video.getLocalPath();
    }

    @Override
    protected void setLocalPath(String localPath) {
        video.setLocalPath(localPath);
    }

    @Override
    protected boolean isFreeOrBought() {
        // A price of zero or less is free, and the short-circuit skips the purchase check and
        // payment completely.
        return video.getPrice() <= 0 || isBought(video.getResId(), video.getResType(), video.getResName(), video.getPrice());
    }

    @Override
    protected String save() {
        // VideoPathResolver gives a local file for the video URL. A null from it, or a failed
        // move, makes save return null, and download then shows its failure toast.
        return moveNamed(VideoPathResolver.resolve(video.getResUrl()), PaperStorage.getVideoDir(), video.getResId());
    }

    @Override
    protected void apply(String localPath) {
        // The resource id goes along with the path so the config screen can link the applied video
        // to this resource.
        FPBackgroundConfigActivity.startWithPath(this, WallpaperPicker.ACTION_PICK_LOCAL_VIDEO, localPath, video.getResId());
    }
}
