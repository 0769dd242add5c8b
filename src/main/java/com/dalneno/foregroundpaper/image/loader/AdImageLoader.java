package com.dalneno.foregroundpaper.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an advert's picture to fill its view.
 */
public class AdImageLoader {
    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
