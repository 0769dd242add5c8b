/*
 * Holds a video's server fields (id, name, type code, price, cover url and file url) and its local
 * path. Every field except resUrl has a setter.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A video paper: online from the content server, or a file in the local videos folder.
 */
public class Video implements Serializable {
    private int resId;
    private String resName;
    private int resType;
    /**
     * price is a float, so a value such as 0.1 is stored approximately and shouldn't be compared
     * with ==.
     */
    private float price;
    private String iconUrl;
    /**
     * The online video file; iconUrl is only its cover.
     */
    private String resUrl;
    /**
     * A path on the device, as opposed to resUrl, which points online.
     */
    private String localPath;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
