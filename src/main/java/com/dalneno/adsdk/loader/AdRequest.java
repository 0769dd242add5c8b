/*
 * Holds the parameters of one ad load. Setters return the same object so calls can be chained, and
 * loaders and AdShowController read the values back through the getters.
 */
package com.dalneno.adsdk.loader;

import com.dalneno.adsdk.show.AdListener;

public class AdRequest {
    private String placementId;
    private int adNum;
    /**
     * Category and subType stay 0 unless set; AdShowController builds a presenter only for
     * category 1 with subType 1 or 2.
     */
    private int category;
    private int subType;
    private AdListener listener;
    /**
     * Defaults to true, so presenters play a video once it loads unless setAutoShow(false) is
     * called.
     */
    private boolean autoShow = true;

    public AdRequest(String placementId) {
        this.placementId = placementId;
        this.adNum = 1;
    }

    public AdRequest(String placementId, int adNum) {
        this.placementId = placementId;
        this.adNum = adNum;
    }

    public AdRequest setCategory(int category) {
        this.category = category;
        return this;
    }

    public AdRequest setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public AdListener getListener() {
        return listener;
    }

    public AdRequest setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public AdRequest setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public int getSubType() {
        return subType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdNum() {
        return adNum;
    }

    public int getCategory() {
        return category;
    }
}
