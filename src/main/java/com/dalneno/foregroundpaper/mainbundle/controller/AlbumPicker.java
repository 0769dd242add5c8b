/*
 * Wraps the Album library to let the user pick one picture from the device. initAlbum installs
 * ImageLoader, which draws each album cell through Glide with a shared placeholder drawable.
 * pickImages and pickImage both open a two-column single-choice picker styled by createWidget. On
 * a pick, toItems copies each AlbumFile's path and thumbnail path into an AlbumItem, and the list
 * goes to PickCallback. Leaving the picker without a pick runs an empty cancel action, so the
 * caller hears nothing.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicker {
    /**
     * Registers ImageLoader as the album's loader, so every cell image is drawn by the Glide code
     * below.
     */
    public static void initAlbum(Context context) {
        Album.initialize(AlbumConfig.newBuilder(context)
                .setAlbumLoader(new ImageLoader())
                .build());
    }

    /**
     * A null callback is allowed; picked files are then dropped. The String listener below ignores
     * its argument. showCamera is passed to the builder unchanged.
     */
    public static void pickImages(Activity activity, final PickCallback callback, boolean showCamera) {
        Album.album(activity)
                .singleChoice()
                .widget(createWidget(activity))
                .columnCount(2)
                .camera(showCamera)
                .cameraVideoQuality(1)
                .cameraVideoLimitDuration(Long.MAX_VALUE)
                .cameraVideoLimitBytes(Long.MAX_VALUE)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // toItems returns null for an empty result, so the callback can receive
                        // null as well as a list.
                        if (callback != null) callback.onPicked(toItems(result));
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    /**
     * Single-image variant; unlike pickImages it adds the path filter below and passes false where
     * pickImages passes showCamera.
     */
    public static void pickImage(Activity activity, final PickCallback callback) {
        Album.image(activity)
                .singleChoice()
                .widget(createWidget(activity))
                .camera(false)
                .columnCount(2)
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String path) {
                        // Album hides a file when this returns true: a GIF (its mime type names
                        // "gif", in any case) is left out of the list.
                        return !TextUtils.isEmpty(path) && path.toLowerCase().contains("gif");
                    }
                })
                .afterFilterVisibility(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (callback != null) callback.onPicked(toItems(result));
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    /**
     * Returns null, not an empty list, when albumFiles is empty; otherwise it returns one
     * AlbumItem per file in the same order. A null albumFiles throws NullPointerException at the
     * isEmpty call.
     */
    private static List<AlbumItem> toItems(List<AlbumFile> albumFiles) {
        if (albumFiles.isEmpty()) return null;

        List<AlbumItem> items = new ArrayList<>(albumFiles.size());
        for (AlbumFile file : albumFiles) {
            AlbumItem albumItem = new AlbumItem();
            albumItem.setThumbPath(file.getThumbPath());
            albumItem.setPath(file.getPath());
            items.add(albumItem);
        }
        return items;
    }

    /**
     * The toolbar background colour is used for both the status bar and the toolbar; the selected
     * and unselected colours drive the check selector on the bucket items.
     */
    private static Widget createWidget(Context context) {
        int primaryColor = context.getResources().getColor(R.color.fp_tool_bar_bg);
        int checkedColor = context.getResources().getColor(R.color.fp_item_selected);
        int unCheckedColor = context.getResources().getColor(R.color.fp_check_album_unchecked);
        return Widget.newLightBuilder(context)
                .statusBarColor(primaryColor)
                .toolBarColor(primaryColor)
                .bucketItemCheckSelector(unCheckedColor, checkedColor)
                .build();
    }

    /**
     * Both load overloads end in the String version, and the AlbumFile overload passes the full
     * path, not the thumbnail path.
     */
    private static class ImageLoader implements AlbumLoader {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String path) {
            // The same default cell drawable is shown while loading and again if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.fp_list_cell_default)
                    .error(R.drawable.fp_list_cell_default);
            // asBitmap makes Glide decode a still bitmap, so an animated file shows only a single
            // frame.
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Holds the full path and thumbnail path that toItems copies from an AlbumFile.
     */
    public static class AlbumItem {
        private String path;
        private String thumbPath;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }
    }

    /**
     * Receives null rather than an empty list when the album returns no files.
     */
    public interface PickCallback {
        void onPicked(List<AlbumItem> albumItems);
    }
}
