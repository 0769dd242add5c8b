/*
 * A mutable card filled through setters. The factory sets the cover, type, id and local path, and
 * the price and button fields keep their defaults until they are set.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A resource card: cover, type, price and the button state that ResourceCardViewBinder shows, and
 * the file and id that its apply button opens.
 */
public class ResourceCardViewModel extends ResListItemViewModel {
    private int resId;
    /**
     * Holds a ResourceTypes value such as IMAGE, VIDEO or WX_THEME.
     */
    private int resType;
    private String localPath;
    /**
     * DownLoadItemView.setPrice takes free, price and promotionPrice. When free is false it shows
     * promotionPrice only if it is above 0 and below price: price 6 with promotion 3 shows 3, and
     * price 6 with promotion 0 shows 6.
     */
    private boolean free;
    private float price;
    private float promotionPrice;
    private boolean applying;
    private boolean hiddenBtn;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(float promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }

    public boolean isHiddenBtn() {
        return hiddenBtn;
    }

    public void setHiddenBtn(boolean hiddenBtn) {
        this.hiddenBtn = hiddenBtn;
    }
}
