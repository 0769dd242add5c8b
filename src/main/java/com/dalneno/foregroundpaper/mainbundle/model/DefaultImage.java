/*
 * Holds two storage paths for a bundled image; both are null until their setters run.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A default image that ships with the app, once copied to storage: the picture and its small
 * thumbnail for the grid.
 */
public class DefaultImage implements Serializable {
    private String localPath;
    /**
     * The smaller file that the grid shows in place of localPath.
     */
    private String localThumbPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalThumbPath() {
        return localThumbPath;
    }

    public void setLocalThumbPath(String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }
}
