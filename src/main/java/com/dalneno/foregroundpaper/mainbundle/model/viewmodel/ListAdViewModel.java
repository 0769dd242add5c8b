/*
 * Adds a title to the inherited cover URL; the title stays null until setTitle is called.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * An ad cell in a resource list: cover and an optional title.
 */
public class ListAdViewModel extends ResListItemViewModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
