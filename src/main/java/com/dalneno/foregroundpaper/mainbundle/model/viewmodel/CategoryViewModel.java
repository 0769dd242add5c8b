/*
 * Adds a title and a description string to ResListItemViewModel; both are plain fields with
 * getters and setters, and both are null until set.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A category cell: cover, title and an optional second line.
 */
public class CategoryViewModel extends ResListItemViewModel {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
