package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.a_2;
import com.yanzhenjie.album.api.g;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.b_2;
import com.yanzhenjie.album.c;
import com.yanzhenjie.album.d;
import com.yanzhenjie.album.e;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicker {
    /**
     * Registers ImageLoader with the builder created from this context, so every thumbnail request
     * goes through Glide.
     */
    public static void initAlbum(Context context) {
        b_2.a(c.a(context)
                .a(new ImageLoader())
                .a());
    }

    /**
     * A null callback is allowed; picked files are then dropped. The String listener below ignores
     * its argument. isMultiple is passed to the builder unchanged.
     */
    public static void pickImages(Activity activity, final PickCallback callback, boolean isMultiple) {
        ((a_2) ((a_2) ((a_2) ((a_2) ((a_2) ((a_2) b_2.c(activity)
                .b())
                .a(createWidget(activity))
                .b(2)
                .a(isMultiple)
                .a(1))
                .a(Long.MAX_VALUE))
                .b(Long.MAX_VALUE))
                .a(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                    @Override
                    public void a(ArrayList<AlbumFile> result) {
                        // toItems returns null for an empty selection, so onPicked can receive
                        // null.
                        if (callback != null) callback.onPicked(toItems(result));
                    }
                }))
                .b(new com.yanzhenjie.album.a_2<String>() {
                    @Override
                    public void a(String result) {

                    }
                }))
                .a();
    }

    /**
     * Single-image variant; unlike pickImages it adds the path filter below and passes false where
     * pickImages passes isMultiple.
     */
    public static void pickImage(Activity activity, final PickCallback callback) {
        ((g) ((g) ((g) ((g) ((g) ((g) b_2.b(activity)
                .b())
                .a(createWidget(activity))
                .a(false)
                .b(2))
                .a(new e<String>() {
                    @Override
                    public boolean a(String path) {
                        // Returns true only for a non-empty path that has no "gif" anywhere in it,
                        // compared in lower case. For example, /sdcard/Gifts/a.jpg returns false.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().contains("gif");
                    }
                }))
                .b(false))
                .a(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                    @Override
                    public void a(ArrayList<AlbumFile> result) {
                        if (callback != null) callback.onPicked(toItems(result));
                    }
                }))
                .b(new com.yanzhenjie.album.a_2<String>() {
                    @Override
                    public void a(String result) {

                    }
                }))
                .a();
    }

    /**
     * albumFiles must not be null. An empty list gives null rather than an empty list, so callers
     * must check for null.
     */
    private static List<AlbumItem> toItems(List<AlbumFile> albumFiles) {
        if (albumFiles.isEmpty()) return null;

        List<AlbumItem> items = new ArrayList<>(albumFiles.size());
        for (AlbumFile file : albumFiles) {
            AlbumItem albumItem = new AlbumItem();
            albumItem.setThumbPath(file.b());
            albumItem.setPath(file.a());
            items.add(albumItem);
        }
        return items;
    }

    /**
     * Takes its colors from app resources so the picker matches the app's tool bar and selection
     * colors; primaryColor is passed twice.
     */
    private static Widget createWidget(Context context) {
        int primaryColor = context.getResources().getColor(R.color.fp_tool_bar_bg);
        int statusBarColor = context.getResources().getColor(R.color.fp_item_selected);
        int unCheckedColor = context.getResources().getColor(R.color.fp_check_album_unchecked);
        return Widget.b(context)
                .a(primaryColor)
                .b(primaryColor)
                .b(unCheckedColor, statusBarColor)
                .a();
    }

    /**
     * Both overloads share one Glide request, so the album-file and plain-path loads use the same
     * default drawable.
     */
    private static class ImageLoader implements d {
        @Override
        public void a(ImageView imageView, AlbumFile albumFile) {
            a(imageView, albumFile.a());
        }

        @Override
        public void a(ImageView imageView, String s) {
            // The same default drawable is passed to both option calls.
            com.bumptech.glide.e.e options = new com.bumptech.glide.e.e()
                    .a(R.drawable.fp_list_cell_default)
                    .b(R.drawable.fp_list_cell_default);
            com.bumptech.glide.c_2.b(imageView.getContext())
                    .f()
                    .a(s)
                    .a(options)
                    .a(imageView);
        }
    }

    /**
     * Filled only by toItems; getPath is its only accessor.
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
     * albumItems is null when nothing was picked; it is never an empty list.
     */
    public interface PickCallback {
        void onPicked(List<AlbumItem> albumItems);
    }
}
