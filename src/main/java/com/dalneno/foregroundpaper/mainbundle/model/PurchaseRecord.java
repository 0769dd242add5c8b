/*
 * A read-only record of one purchase. It has getters only, so its fields are set from outside
 * these methods, and each getter returns its stored value as is.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * One purchase of the user: what was bought, when, for how much, how it was paid (payType 1 Alipay,
 * 2 WeChat Pay) and the title of the coupon used, empty when none was.
 */
public class PurchaseRecord implements Serializable {
    private int resType;
    private String title;
    private float price;
    private int payType;
    /**
     * payTime is kept as text and is not parsed into a date.
     */
    private String payTime;
    private String couponTitle;

    public int getResType() {
        return resType;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCouponTitle() {
        return couponTitle;
    }
}
