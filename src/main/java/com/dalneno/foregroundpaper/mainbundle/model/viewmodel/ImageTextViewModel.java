/*
 * Holds either form of an image and of a text; only imageRes has a setter here, and fields left
 * unset stay null or 0.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * What an image-and-text cell shows: an image by URL or drawable, a text by string or string
 * resource. ImageTextBinder decides which one wins.
 */
public class ImageTextViewModel {
    private String imageUrl;
    private int imageRes;
    private String text;
    private int textRes;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getText() {
        return text;
    }

    public int getTextRes() {
        return textRes;
    }
}
