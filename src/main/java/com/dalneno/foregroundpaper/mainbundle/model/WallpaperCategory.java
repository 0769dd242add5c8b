/*
 * A read-only category record. Its name, cover url and description have getters, while cataId has
 * none.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A wallpaper category of the content server: its name, cover and a line naming what it holds.
 */
public class WallpaperCategory implements Serializable {
    private int cataId;
    private String name;
    private String iconUrl;
    private String desc;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDesc() {
        return desc;
    }
}
