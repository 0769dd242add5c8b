/*
 * A read-only coupon record: title, description and expiry texts, the amount the coupon takes off,
 * the resource type it applies to, and a status code that isSelectable tests.
 */
package com.dalneno.foregroundpaper.mainbundle.model.coupon;

import java.io.Serializable;

/**
 * A coupon the user owns. status: -1 valid, 0 expired, 1 used. goodType is the resource type it
 * pays for (as ResourceTypes), any other value for every type.
 */
public class Coupon implements Serializable {
    private int couponId;
    private String title;
    private String desc;
    private String typeDesc;
    private String canWithOtherDesc;
    /**
     * expireTime is raw text and is not parsed into a date.
     */
    private String expireTime;
    /**
     * What the coupon takes off a price, in yuan.
     */
    private float amount;
    private int goodType;
    private int status;

    public int getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getCanWithOtherDesc() {
        return canWithOtherDesc;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public float getAmount() {
        return amount;
    }

    public int getGoodType() {
        return goodType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only a valid coupon can be chosen for a payment.
     */
    public boolean isSelectable() {
        // An exact match on -1, so an expired (0) or used (1) coupon returns false, as does any
        // other status.
        return status == -1;
    }
}
