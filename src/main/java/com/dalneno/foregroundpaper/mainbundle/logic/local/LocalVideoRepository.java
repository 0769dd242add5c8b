/*
 * Maps each plain file of the videos folder to a Video of type ResourceTypes.VIDEO, named after
 * the file without its extension.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.local;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.Video;

import java.io.File;
import java.util.List;

/**
 * The local videos folder as videos; the cover is the video file itself (Glide shows a frame).
 */
public class LocalVideoRepository extends LocalFileRepository<Video> {

    @Override
    protected String folder() {
        return PaperStorage.getVideoDir();
    }

    @Override
    protected Video toItem(File file) {
        // Sub folders are not videos and are dropped by returning null.
        if (!file.isFile()) {
            return null;
        }
        Video video = new Video();
        video.setResId((int) PaperStorage.idOf(file));
        // For "12_cat.mp4" the id is 12 and the name is "12_cat"; the name keeps the id prefix.
        video.setResName(PaperStorage.nameOf(file));
        video.setResType(ResourceTypes.VIDEO);
        video.setLocalPath(file.getAbsolutePath());
        video.setIconUrl(file.getAbsolutePath());
        return video;
    }

    @Override
    protected String pathOf(Video item) {
        return item.getLocalPath();
    }
}
