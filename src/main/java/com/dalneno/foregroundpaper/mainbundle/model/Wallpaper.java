/*
 * Holds a wallpaper's server id, its icon url and its local file path; all three are set through
 * setters and read back unchanged.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A wallpaper image: online from the content server, or a file in the local images folder.
 */
public class Wallpaper implements Serializable {
    /**
     * On a new object resId is 0 and both strings are null.
     */
    private int resId;
    private String iconUrl;
    private String localPath;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
