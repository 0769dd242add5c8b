/*
 * Copies the five display texts of an UnclaimedCoupon into a row model with no setters. Unlike
 * CouponViewModel it carries no codes and no usable or chosen flag, only text.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;

/**
 * What a row of the coupon centre shows.
 */
public class UnclaimedCouponViewModel {

    private String title;
    private String desc;
    private String typeDesc;
    private String canWithOtherDesc;
    private String expireTime;

    /**
     * coupon must not be null; null texts are copied as they are.
     */
    public static UnclaimedCouponViewModel fromDataModel(UnclaimedCoupon coupon) {
        UnclaimedCouponViewModel viewModel = new UnclaimedCouponViewModel();
        viewModel.title = coupon.getTitle();
        viewModel.desc = coupon.getDesc();
        viewModel.typeDesc = coupon.getTypeDesc();
        viewModel.canWithOtherDesc = coupon.getCanWithOtherDesc();
        viewModel.expireTime = coupon.getExpireTime();
        return viewModel;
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
}
