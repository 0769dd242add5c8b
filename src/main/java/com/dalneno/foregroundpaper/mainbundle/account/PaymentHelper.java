/*
 * Wraps the content server's coupon endpoints, reached through ServerClient, and hands purchases
 * to the PaymentManager payment centre. The list getters have Gson fill typed lists using the two
 * TypeToken constants. pay reads the valid coupons with getCoupons on the calling thread, then
 * moves to the main thread to open the centre with a CouponPanelView built from those coupons.
 * None of the requests here read their Context argument.
 */
package com.dalneno.foregroundpaper.mainbundle.account;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;
import com.dalneno.foregroundpaper.mainbundle.views.coupon.CouponPanelView;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellano.account.pay.PaymentManager;
import com.vellano.account.pay.api.PayApi;
import com.vellano.account.pay.bean.PayResourceItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons on the content server, and paying with them. Each call is one blocking
 * request, so it runs off the main thread; pages count from 1, and a failure gives null (false for
 * a claim).
 */
public class PaymentHelper {
    /**
     * A TypeToken subclass keeps the List element type that erasure would drop, so Gson builds
     * Coupon objects rather than generic maps; both constants are built once and shared by every
     * call.
     */
    private static final Type COUPONS = new TypeToken<List<Coupon>>() {}.getType();
    private static final Type UNCLAIMED_COUPONS = new TypeToken<List<UnclaimedCoupon>>() {}.getType();

    /**
     * The coupon centre's coupons that the user has not claimed yet.
     */
    public static List<UnclaimedCoupon> getUnclaimedCoupons(Context context, int page, int pageSize) {
        // ServerClient gets the query as name/value pairs in order, here page then size.
        return ServerClient.get("/unclaimedCoupons", UNCLAIMED_COUPONS, "page", page, "size", pageSize);
    }

    /**
     * Claims the coupon centre's coupon couponConfigId, which makes it one of the user's coupons;
     * true when the server took the claim.
     */
    public static boolean checkBalance(Context context, int couponConfigId) {
        // Success means only that the server returned a body that parsed as JSON. The body itself
        // is thrown away, so any error carried inside a parsed reply still counts as true.
        return ServerClient.post("/coupons/claim", JsonObject.class, "couponConfigId", couponConfigId) != null;
    }

    /**
     * The user's valid coupons (status -1).
     */
    public static List<Coupon> getCoupons(Context context) {
        // The status filter is the number -1, while getCouponsPage sends a text list for the same
        // parameter.
        return ServerClient.get("/coupons", COUPONS, "status", -1);
    }

    /**
     * A page of the user's expired and used coupons (status 0 and 1).
     */
    public static List<Coupon> getCouponsPage(Context context, int page, int pageSize) {
        // "0,1" goes to the server as one comma-separated value, so a single request asks for both
        // statuses.
        return ServerClient.get("/coupons", COUPONS, "status", "0,1", "page", page, "size", pageSize);
    }

    /**
     * When the user last got a coupon, as "yyyy-MM-dd HH:mm:ss" (empty when never); null on failure.
     */
    public static String getPayAccount(Context context) {
        // A missing field and a failed request both give null here, so a caller can't tell them
        // apart. An empty string is what the server sends when no coupon was ever taken.
        JsonObject account = ServerClient.get("/payAccount", JsonObject.class);
        if (account == null || !account.has("couponGetTime")) {
            return null;
        }
        // getAsString throws if the field holds a JSON object or array rather than a primitive.
        return account.get("couponGetTime").getAsString();
    }

    /**
     * Opens the payment centre for one resource (iconUrl may be null), with the coupon panel for
     * the user's coupons (fetched first, so this blocks too): the centre shows the price after the
     * coupon. callback hears the outcome.
     */
    public static void pay(final Context context, final int resId, final int resType, final String resName,
            final String iconUrl, final float price, final boolean onlyOnce, final PayApi.PayCallback callback) {
        // This is fetched on the caller's thread before anything is posted, so pay blocks for one
        // request. A null result goes straight into the coupon panel.
        final List<Coupon> coupons = getCoupons(context);
        // The payment centre and the panel view are UI, so they are built on the main thread. The
        // coupons and every argument are captured as finals for the Runnable.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The same single resource goes in twice: as id and type in the leading arguments,
                // and as the one item of this list.
                ArrayList<PayResourceItem> resources = new ArrayList<>();
                resources.add(new PayResourceItem(resId, resType));
                // The unchanged price is passed in three places. Only the CouponPanelView, which
                // gets the same price together with the coupons, works out a discounted figure.
                PaymentManager.getInstance().startRechargeDetailed(context, PaymentManager.ACTION_TYPE_PURCHASE,
                        resId, resType, -1, resName, null, iconUrl, onlyOnce, 0, price, price, price,
                        PaymentManager.PAY_TYPE_WX_ZFB, new CouponPanelView(context, resType, price, coupons),
                        resources, callback);
            }
        });
    }
}
