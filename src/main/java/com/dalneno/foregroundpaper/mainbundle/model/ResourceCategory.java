/*
 * A read-only holder for one server category, exposing its id, name, cover url and description
 * through getters only; nothing here sets them.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * A category of videos or WeChat theme modules on the content server. Its resources are found
 * through the ResourceTags of the same cataId.
 */
public class ResourceCategory implements Serializable {
    private int cataId;
    private String name;
    private String iconUrl;
    private String desc;

    public int getCataId() {
        return cataId;
    }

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
