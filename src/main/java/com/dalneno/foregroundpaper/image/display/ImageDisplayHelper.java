package com.dalneno.foregroundpaper.image.display;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * Shows an image from a URL or path, with a default drawable while it loads and when it fails.
 */
public class ImageDisplayHelper {
    public static void display(ImageView imageView, String url) {
        display(imageView, url, R.drawable.fp_list_cell_default);
    }

    public static void display(ImageView imageView, String url, int defaultRes) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }
}
