package com.dalneno.foregroundpaper.mainbundle.adapter.imagetext;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.image.loader.ImageLoader;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

public class ImageTextBinder {

    public static final int DefaultImageViewResID = R.id.iv_icon;
    public static final int DefaultTextViewResID = R.id.tv_title;

    /**
     * A non-empty URL takes priority over the resource id. With neither set, the image view is
     * hidden; otherwise it is shown, also on a reused view. Null arguments do nothing.
     */
    public static void bindImage(ImageView imageView, ImageTextViewModel viewModel) {
        if (imageView != null && viewModel != null) {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(viewModel.getImageUrl())) {
                ImageLoader.load(imageView, viewModel.getImageUrl());
            } else if (viewModel.getImageRes() != 0) {
                imageView.setImageResource(viewModel.getImageRes());
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same precedence as bindImage: a non-empty string, then a non-zero string resource. With
     * neither, the text view is hidden; otherwise it is shown.
     */
    public static void bindText(TextView textView, ImageTextViewModel viewModel) {
        if (textView != null && viewModel != null) {
            textView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(viewModel.getText())) {
                textView.setText(viewModel.getText());
            } else if (viewModel.getTextRes() != 0) {
                textView.setText(viewModel.getTextRes());
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
