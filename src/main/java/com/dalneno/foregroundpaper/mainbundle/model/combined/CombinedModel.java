/*
 * Stores the id, name, type code, price and cover url of one combined resource, with no accessor
 * methods.
 */
package com.dalneno.foregroundpaper.mainbundle.model.combined;

import java.io.Serializable;

/**
 * A combined resource of the content server (resType 100): several papers sold together.
 */
public class CombinedModel implements Serializable {
    private int resId;
    private String resName;
    private int resType;
    private float price;
    private String iconUrl;
}
