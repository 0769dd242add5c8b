/*
 * A read-only pair of a tag id and the id of the category it belongs to; the name field has no
 * getter.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A tag of the content server; it belongs to the ResourceCategory with the same cataId.
 */
public class ResourceTag implements Serializable {
    private int tagId;
    private int cataId;
    private String name;

    public int getTagId() {
        return tagId;
    }

    public int getCataId() {
        return cataId;
    }
}
