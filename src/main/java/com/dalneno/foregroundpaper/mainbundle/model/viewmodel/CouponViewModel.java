/*
 * Copies the display texts and codes of a Coupon into a row model that has no setters, so it stays
 * fixed once a factory returns. The one-argument factory fills every field. The payment-page
 * factory starts from it, then replaces the usable flag and sets the chosen flag.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;

import java.util.List;

/**
 * What a row of the user's coupons shows; on the payment page also whether the coupon can pay for
 * this purchase and whether it is the one chosen.
 */
public class CouponViewModel {

    private String title;
    private String desc;
    private String typeDesc;
    private String canWithOtherDesc;
    private String expireTime;
    /**
     * goodType and status are copied as raw codes; their meaning lives with Coupon.
     */
    private int goodType;
    private int status;
    /**
     * Both flags stay false unless a factory sets them, and the list factory never sets selected.
     */
    private boolean available;
    private boolean selected;

    /**
     * A row of the coupon list: nothing is chosen, and only a valid coupon counts as usable.
     */
    public static CouponViewModel fromDataModel(Coupon coupon) {
        CouponViewModel viewModel = new CouponViewModel();
        viewModel.title = coupon.getTitle();
        viewModel.desc = coupon.getDesc();
        viewModel.typeDesc = coupon.getTypeDesc();
        viewModel.canWithOtherDesc = coupon.getCanWithOtherDesc();
        viewModel.expireTime = coupon.getExpireTime();
        viewModel.goodType = coupon.getGoodType();
        viewModel.status = coupon.getStatus();
        viewModel.available = coupon.isSelectable();
        return viewModel;
    }

    /**
     * A row of the payment page: usable when the coupon is valid and among the ids this payment
     * accepts (any valid one when no ids were given), chosen when it is the selected coupon.
     */
    public static CouponViewModel fromDataModel(Coupon coupon, int selectedCouponId, List<Integer> availableCouponIds) {
        // Texts and codes are filled in one place; only the two flags below differ from a list
        // row.
        CouponViewModel viewModel = fromDataModel(coupon);
        // A null list lifts the id check, but an empty list makes every coupon unusable because
        // contains is then false. Example: with ids [3, 7], a valid coupon 5 gives false and a
        // valid coupon 7 gives true; an invalid coupon 7 still gives false.
        viewModel.available = coupon.isSelectable()
                && (availableCouponIds == null || availableCouponIds.contains(coupon.getCouponId()));
        // An exact id match; when selectedCouponId matches no coupon, no row is chosen.
        viewModel.selected = coupon.getCouponId() == selectedCouponId;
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

    public int getGoodType() {
        return goodType;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isSelected() {
        return selected;
    }
}
