package com.dalneno.foregroundpaper.mainbundle.account;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user's coupons on the content server. Each call is one blocking request, so it runs off the
 * main thread; pages count from 1, and a failure gives null (false for a claim).
 */
public class PaymentHelper {
    private static final Type COUPONS = new TypeToken<List<Coupon>>() {}.getType();
    private static final Type UNCLAIMED_COUPONS = new TypeToken<List<UnclaimedCoupon>>() {}.getType();

    /**
     * The coupon centre's coupons that the user has not claimed yet.
     */
    public static List<UnclaimedCoupon> getUnclaimedCoupons(Context context, int page, int pageSize) {
        return ServerClient.get("/unclaimedCoupons", UNCLAIMED_COUPONS, "page", page, "size", pageSize);
    }

    /**
     * Claims the coupon centre's coupon couponConfigId, which makes it one of the user's coupons;
     * true when the server took the claim.
     */
    public static boolean checkBalance(Context context, int couponConfigId) {
        return ServerClient.post("/coupons/claim", JsonObject.class, "couponConfigId", couponConfigId) != null;
    }

    /**
     * All the user's coupons.
     */
    public static List<Coupon> getCoupons(Context context) {
        return ServerClient.get("/coupons", COUPONS);
    }

    public static List<Coupon> getCouponsPage(Context context, int page, int pageSize) {
        return ServerClient.get("/coupons", COUPONS, "page", page, "size", pageSize);
    }

    /**
     * When the user last got a coupon, as "yyyy-MM-dd HH:mm:ss" (empty when never); null on failure.
     */
    public static String getPayAccount(Context context) {
        JsonObject account = ServerClient.get("/payAccount", JsonObject.class);
        if (account == null || !account.has("couponGetTime")) {
            return null;
        }
        return account.get("couponGetTime").getAsString();
    }
}
