/*
 * A mutable holder that is filled through setters and read by the purchase row. The price and the
 * pay time are kept as ready-made strings, so any formatting must happen before they are set.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A purchase record row: texts as shown, and the drawables of the resource type and of the way
 * it was paid.
 */
public class PurchaseViewModel {
    private String title;
    private String payTime;
    private String price;
    /**
     * iconResType and iconPayType hold drawable resource ids that are shown directly, not type
     * codes.
     */
    private int iconResType;
    private int iconPayType;
    private String couponTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIconResType() {
        return iconResType;
    }

    public void setIconResType(int iconResType) {
        this.iconResType = iconResType;
    }

    public int getIconPayType() {
        return iconPayType;
    }

    public void setIconPayType(int iconPayType) {
        this.iconPayType = iconPayType;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }
}
