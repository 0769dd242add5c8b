/*
 * The contract between the payment centre and a coupon part. After bind, the provider pushes new
 * prices to the listener, and the centre reads getCouponId when it orders. The three lifecycle
 * calls follow the centre's resume, pause and destroy.
 */
package com.vellano.account.pay.coupon;

import android.app.Activity;

/**
 * The coupon part of the payment centre, given by the app that opens it (a View when it is to be
 * shown). The centre binds itself once the provider is in its layout and passes on its lifecycle.
 */
public interface CouponProvider {
    /**
     * From now on the provider tells listener the price after its coupon.
     */
    void bind(PriceListener listener);

    /**
     * The coupon the order uses, null for none.
     */
    String getCouponId();

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    /**
     * The centre is gone; the provider lets go of it.
     */
    void onActivityDestroy(Activity activity);
}
