package com.dalneno.foregroundpaper.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
