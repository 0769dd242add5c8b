/*
 * A plain holder for a theme module's id, name, icon url, local path and pricing, read and written
 * through getters and setters.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A WeChat theme module: online from the content server, or one entry of the local themes folder.
 */
public class ModuleResource implements Serializable {
    private long moduleId;
    private String name;
    private String iconUrl;
    private String localPath;
    /**
     * 1 when the module is free.
     */
    private int free;
    /**
     * What a module that is not free costs, in yuan.
     */
    private float price;

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * price has no setter here, so it stays 0 unless it is filled from outside these methods.
     */
    public float getPrice() {
        return price;
    }

    /**
     * Compare the result with 1. Both 0, the default for a new object, and any other value mean
     * the module is not free.
     */
    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
