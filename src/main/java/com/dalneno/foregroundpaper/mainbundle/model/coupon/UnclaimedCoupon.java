/*
 * A read-only record for a coupon that can be claimed. It has the same texts and goodType as
 * Coupon but no amount or status, and it is keyed by couponConfigId rather than a coupon id.
 */
package com.dalneno.foregroundpaper.mainbundle.model.coupon;

import java.io.Serializable;

/**
 * A coupon of the coupon centre that the user can still claim; claiming it by couponConfigId makes
 * it one of the user's Coupons.
 */
public class UnclaimedCoupon implements Serializable {
    /**
     * Identifies the coupon offer, not a coupon the user owns, so it is a different id from
     * Coupon.getCouponId.
     */
    private int couponConfigId;
    private String title;
    private String desc;
    private String typeDesc;
    private String canWithOtherDesc;
    private String expireTime;
    private int goodType;

    public int getCouponConfigId() {
        return couponConfigId;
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

    public int getGoodType() {
        return goodType;
    }
}
