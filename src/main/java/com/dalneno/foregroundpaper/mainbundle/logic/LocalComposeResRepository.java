/*
 * Merges the local image, video and WX theme repositories into one list of LocalComposeRes, sorted
 * by PaperStorage.NEWEST_FIRST on each entry's local file. reload loads all three sources and
 * rebuilds the list. getItems runs reload only on its first call, and remove deletes through the
 * source repository that owns the entry. All three methods share the instance lock, so a reload
 * never overlaps a remove.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalImageRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalVideoRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalWXThemeRepository;
import com.dalneno.foregroundpaper.mainbundle.model.LocalComposeRes;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All local resources (images, videos and WeChat themes) in one list, newest first. Read on first
 * use and on each reload; the list handed out is the repository's own.
 */
public class LocalComposeResRepository {
    private final LocalImageRepository imageRepository = new LocalImageRepository();
    private final LocalVideoRepository videoRepository = new LocalVideoRepository();
    private final LocalWXThemeRepository themeRepository = new LocalWXThemeRepository(0);
    private final List<LocalComposeRes> items = new ArrayList<>();
    /**
     * Set by the first reload. After that, getItems returns the list without reading storage until
     * reload is called again.
     */
    private boolean loaded;

    public synchronized void reload() {
        imageRepository.load();
        videoRepository.load();
        themeRepository.load();
        // The merged list is built separately and swapped in only at the end, so an exception
        // while reading or sorting leaves the previous items in place.
        List<LocalComposeRes> all = new ArrayList<>();
        for (Wallpaper wallpaper : imageRepository.getItems()) {
            all.add(new LocalComposeRes(wallpaper));
        }
        for (Video video : videoRepository.getItems()) {
            all.add(new LocalComposeRes(video));
        }
        for (ModuleResource moduleResource : themeRepository.getItems()) {
            all.add(new LocalComposeRes(moduleResource));
        }
        Collections.sort(all, new Comparator<LocalComposeRes>() {
            @Override
            public int compare(LocalComposeRes a, LocalComposeRes b) {
                // Each local path is wrapped in a File for the shared comparator, so entries are
                // ordered by their files and not by resource type.
                return PaperStorage.NEWEST_FIRST.compare(new File(a.getLocalPath()), new File(b.getLocalPath()));
            }
        });
        items.clear();
        items.addAll(all);
        loaded = true;
    }

    public synchronized List<LocalComposeRes> getItems() {
        if (!loaded) {
            reload();
        }
        return items;
    }

    /**
     * Removes res and deletes its file; a res not in the list does nothing.
     */
    public synchronized void remove(LocalComposeRes res) {
        if (items.remove(res)) {
            // The owning repository is chosen by which field is set: the wallpaper first, then the
            // video, else the theme.
            if (res.getWallpaper() != null) {
                imageRepository.remove(res.getWallpaper());
            } else if (res.getVideo() != null) {
                videoRepository.remove(res.getVideo());
            } else {
                themeRepository.remove(res.getModuleResource());
            }
        }
    }
}
