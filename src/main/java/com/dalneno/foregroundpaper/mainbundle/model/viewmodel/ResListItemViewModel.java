/*
 * Base of the list cell models: it holds the cover URL, and the subclasses add their own fields to
 * it.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * What a plain resource list cell shows: its cover.
 */
public class ResListItemViewModel {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
