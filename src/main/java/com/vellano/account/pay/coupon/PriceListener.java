/*
 * One-method callback that a CouponProvider calls after bind.
 */
package com.vellano.account.pay.coupon;

/**
 * Told the price to pay when a coupon changes it.
 */
public interface PriceListener {
    void onPriceChanged(float priceAfterCoupon);
}
