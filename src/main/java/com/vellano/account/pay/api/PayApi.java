/*
 * Wraps the billing service for the payment screens. Every answer goes through toResult, which
 * treats Code 0 as success and keeps the whole text as the response; field then pulls single
 * string values out of it. Order bodies start from orderRequest and query strings from appParams
 * plus append, so all carry AppId, Channel and Source. A centre payment runs createOrder, then
 * requestPayment, which opens PaymentActionActivity; that screen calls pay and later
 * notifyPayResult. purchase takes the balance path instead. The static callback, channel and
 * source are shared by every call on every thread.
 */
package com.vellano.account.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.dalneno.common.net.PayResult;
import com.dalneno.common.task.TaskRunner;
import com.dalneno.common.util.AppUtils;
import com.dian91.account.R;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.vellano.account.pay.PaymentActionActivity;
import com.vellano.account.pay.PaymentCenterActivity;
import com.vellano.account.pay.PaymentManager;
import com.vellano.account.pay.bean.PayAccount;
import com.vellano.account.pay.bean.PayResourceItem;
import com.vellano.account.pay.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import billing.BillingService;

/**
 * The payment SDK's requests to the billing service. Requests that wait for an answer block, so
 * callers run them off the main thread; reports (reportPayFailure, finishPayOrder) go on a
 * background thread by themselves. Orders are made for the signed-in user and carry the app's
 * channel and source.
 */
public class PayApi {

    /**
     * Hears the outcome of the payment opened last; PaymentManager sets it at each launch.
     */
    public static PayCallback callback;

    /**
     * The app's build channel and source that every order carries (PayChannelBuilder sets them);
     * a null channel is left out.
     */
    public static String channel;
    public static String source;

    /**
     * onPayResult runs on the reporting thread: notifyPayResult is called from
     * PaymentActionActivity.onDestroy on the main thread, and purchase calls its callback on
     * whatever thread ran the purchase.
     */
    public interface PayCallback {
        /**
         * resultCode is one of PaymentManager's PAY_RESULT_CODE_*; orderSerial the order it was
         * for, null when no order was made.
         */
        void onPayResult(int resultCode, String orderSerial);
    }

    /**
     * Makes an order for the signed-in user. The answer's response holds OrderSerial, OrderSign,
     * RealPrice, NeedRechargePrice and IsOldOrder; a failed answer holds the message to show.
     */
    public static PayResult createOrder(Context context, Handler handler, int rechargeType, long goodId,
            float price, int goodType, int goodType2, String itemName, int onlyOnce, int settleupWay,
            boolean isOldOrder, String couponId, List<PayResourceItem> resourceList) {
        // With nobody signed in, nothing is sent and the failure carries the login message as its
        // text.
        String userId = LoginHelper.getUserId(context);
        if (userId == null) {
            return new PayResult(false, null, context.getString(R.string.payment_login_first));
        }
        try {
            JSONObject request = orderRequest(context, userId);
            request.put("RechargeType", rechargeType);
            request.put("GoodId", goodId);
            request.put("GoodType", goodType);
            request.put("GoodType2", goodType2);
            request.put("ItemName", itemName);
            // The float goes through its decimal text before widening, so 9.9f is sent as 9.9,
            // where a plain cast would send 9.899999618530273.
            request.put("Price", Double.parseDouble(String.valueOf(price)));
            request.put("OnlyOnce", onlyOnce);
            request.put("SettleupWay", settleupWay);
            request.put("IsOldOrder", isOldOrder ? 1 : 0);
            // JSONObject.put with a null value removes the key, so a null couponId leaves CouponId
            // out of the request.
            request.put("CouponId", couponId);
            // Resources is always present: an empty array when resourceList is null, otherwise one
            // ResId/ResType object per item in list order.
            JSONArray resources = new JSONArray();
            if (resourceList != null) {
                for (PayResourceItem item : resourceList) {
                    resources.put(new JSONObject().put("ResId", item.getResId()).put("ResType", item.getResType()));
                }
            }
            request.put("Resources", resources);
            return toResult(BillingService.createOrder(request));
        } catch (JSONException e) {
            return new PayResult(false, null, e.getMessage());
        }
    }

    /**
     * Asks for a pay order that pays the order through payChannel and, once there is one, starts
     * PaymentActionActivity for it from activity (on handler's thread), whose result comes back
     * to the activity under PaymentCenterActivity.REQUEST_CODE_PAYMENT. Returns the pay order
     * number, or null after showing why there is none.
     */
    public static String requestPayment(final Activity activity, Handler handler, int payChannel, int appId,
            String orderSerial, String orderSign, String subject, String body, float amount, boolean isOldOrder) {
        // Blocks until the service answers, so this method must run off the main thread; the UI
        // work that follows goes through handler.
        final PayResult result = toResult(BillingService.requestPayment(orderSerial, orderSign, payChannel, amount));
        if (!result.isSuccess()) {
            // On failure the service's message is shown as a toast on handler's thread and no
            // screen opens.
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }
        // field gives an empty string when PayOrderNo is absent, so a successful answer without it
        // still opens the screen, with "" as the number.
        String payOrderNo = field(result, "PayOrderNo");
        final Intent intent = new Intent(activity, PaymentActionActivity.class);
        intent.putExtra("pay_channel", payChannel);
        intent.putExtra("pay_app_id", appId);
        intent.putExtra("pay_order_id", orderSerial);
        intent.putExtra("pay_order_no", payOrderNo);
        intent.putExtra("pay_subject", subject);
        intent.putExtra("pay_body", body);
        intent.putExtra("pay_amount", amount);
        // The start is posted, so this method returns the pay order number before
        // PaymentActionActivity appears.
        handler.post(new Runnable() {
            public void run() {
                activity.startActivityForResult(intent, PaymentCenterActivity.REQUEST_CODE_PAYMENT);
            }
        });
        return payOrderNo;
    }

    /**
     * Pays the pay order. A successful answer's response is the pay status: "success", "fail"
     * (unpaid), "cancel" or "invalid".
     */
    public static PayResult pay(Context context, int payChannel, String payOrderNo) {
        PayResult result = toResult(BillingService.pay(payOrderNo));
        if (!result.isSuccess()) {
            return result;
        }
        // The response is replaced by the PayStatus text alone and the message is kept. An answer
        // without PayStatus gives "", which PaymentActionActivity maps to a fail code.
        return new PayResult(true, field(result, "PayStatus"), result.getMessage());
    }

    public static void reportPayFailure(Context context, final String payOrderNo) {
        // Without a pay order number nothing is sent. Otherwise the report goes out on a
        // background thread and its answer is ignored, so the method returns at once.
        if (payOrderNo == null) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                BillingService.reportPayFailure(payOrderNo);
            }
        });
    }

    public static void finishPayOrder(Context context, final String payOrderNo) {
        // Same shape as reportPayFailure: a null number sends nothing, and the service's answer is
        // dropped.
        if (payOrderNo == null) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                BillingService.finishPayOrder(payOrderNo);
            }
        });
    }

    /**
     * Tells the callback, if any, the outcome of the order.
     */
    public static void notifyPayResult(int resultCode, String orderSerial) {
        // The static is read once into a local, so a reassignment from another thread between the
        // check and the call cannot leave a null to call.
        PayCallback listener = callback;
        if (listener != null) {
            listener.onPayResult(resultCode, orderSerial);
        }
    }

    /**
     * Buys the good from the user's balance, without the payment centre, and tells callback:
     * success, fail when the service refused, invalid when nobody is signed in.
     */
    public static void purchase(Context context, long goodId, int category, String itemName, boolean onlyOnce,
            int settleupWay, float realAmount, boolean isOldOrder, PayCallback callback) {
        // The callback parameter hides the static field, so this method tells only the listener
        // passed in. It blocks on up to two service calls on the caller's thread.
        int resultCode;
        String orderSerial = null;
        String userId = LoginHelper.getUserId(context);
        if (userId == null) {
            resultCode = PaymentManager.PAY_RESULT_CODE_INVALID;
        } else {
            // A balance order: recharge type ACTION_TYPE_BALANCE, GoodType2 -1, onlyOnce as 1 or
            // 0, realAmount as the price, and no coupon or resources. createOrder looks up the
            // signed-in user again.
            PayResult order = createOrder(context, null, PaymentManager.ACTION_TYPE_BALANCE, goodId, realAmount,
                    category, -1, itemName, onlyOnce ? 1 : 0, settleupWay, isOldOrder, null, null);
            if (order.isSuccess()) {
                // orderSerial stays null when the order fails, so that case reports fail with a
                // null serial.
                orderSerial = field(order, "OrderSerial");
                PayResult paid = toResult(BillingService.purchaseByBalance(userId, orderSerial));
                resultCode = paid.isSuccess() ? PaymentManager.PAY_RESULT_CODE_SUCCESS : PaymentManager.PAY_RESULT_CODE_FAIL;
            } else {
                resultCode = PaymentManager.PAY_RESULT_CODE_FAIL;
            }
        }
        if (callback != null) {
            callback.onPayResult(resultCode, orderSerial);
        }
    }

    /**
     * The signed-in user's account, null when nobody is signed in or the service did not answer.
     */
    public static PayAccount getPayAccount(Context context) {
        String userId = LoginHelper.getUserId(context);
        if (userId == null) {
            return null;
        }
        PayResult result = toResult(BillingService.getBalance(userId));
        if (!result.isSuccess()) {
            return null;
        }
        // toResult already parsed this answer, so field yields the Balance text, or "" when it is
        // absent; Float.parseFloat throws NumberFormatException on "".
        return new PayAccount(Float.parseFloat(field(result, "Balance")));
    }

    /**
     * The signed-in user's orders of this recharge type and good type as JSON text, null when
     * nobody is signed in or the service did not answer.
     */
    public static String queryOrderText(Context context, int rechargeType, int category) {
        String userId = LoginHelper.getUserId(context);
        if (userId == null) {
            return null;
        }
        PayResult result = toResult(BillingService.queryOrders(userId, rechargeType, category));
        // optString turns a JSON array under Orders into its JSON text; an absent Orders gives ""
        // rather than null.
        return result.isSuccess() ? field(result, "Orders") : null;
    }

    /**
     * Whether the centre can pay with payType (PaymentManager.PAY_TYPE_*): a known type, online.
     */
    public static boolean isPayEnabled(Context context, int payType) {
        // Only the three PAY_TYPE_* constants are accepted; any other value gives false even when
        // online, and without a network every type gives false.
        boolean knownType = payType == PaymentManager.PAY_TYPE_WX_ZFB
                || payType == PaymentManager.PAY_TYPE_WX
                || payType == PaymentManager.PAY_TYPE_ZFB;
        return knownType && AppUtils.isNetworkAvailable(context);
    }

    /**
     * An order's kind as query parameters: the app's, the recharge type and the good types, with
     * the device sign when signed.
     */
    public static String buildOrderString(Context context, int rechargeType, int category, int goodType2, boolean signed) {
        // For example, app id 7, a null channel, source "s", rechargeType 1, category 2 and
        // goodType2 0 give AppId=7&Source=s&RechargeType=1&GoodType=2&GoodType2=0. signed adds
        // &DeviceSign= and 32 hex characters.
        StringBuilder params = appParams(context);
        append(params, "RechargeType", rechargeType);
        append(params, "GoodType", category);
        append(params, "GoodType2", goodType2);
        if (signed) {
            append(params, "DeviceSign", getDeviceSign(context));
        }
        return params.toString();
    }

    public static String buildOrderText(Context context, int rechargeType, int category, int goodType2) {
        return buildOrderString(context, rechargeType, category, goodType2, false);
    }

    /**
     * One good's order as query parameters; a negative good id, type, category or amount is left
     * out.
     */
    public static String buildOrderInfo(Context context, long goodId, int rechargeType, int category, float amount, int settleupWay) {
        StringBuilder params = appParams(context);
        // A negative value is dropped, so -1 marks "not given"; a goodId or amount of 0 is still
        // sent.
        if (goodId >= 0) {
            append(params, "GoodId", goodId);
        }
        if (rechargeType >= 0) {
            append(params, "RechargeType", rechargeType);
        }
        if (category >= 0) {
            append(params, "GoodType", category);
        }
        if (amount >= 0) {
            // The float is written through String.valueOf, so 9.9f appears as Price=9.9.
            append(params, "Price", amount);
        }
        // SettleupWay has no such check and is always sent, negative or not.
        append(params, "SettleupWay", settleupWay);
        return params.toString();
    }

    /**
     * Names this device to the service: the MD5 of its Android id and the app's package.
     */
    public static String getDeviceSign(Context context) {
        // A null id turns into the text "null" through string concatenation, so the sign is still
        // 32 hex characters.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return PayUtils.md5(androidId + "/" + context.getPackageName());
    }

    private static JSONObject orderRequest(Context context, String userId) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("UserId", userId);
        // AppId is the integer resource payment_app_id, the same value appParams sends.
        request.put("AppId", context.getResources().getInteger(R.integer.payment_app_id));
        // A null channel or source is removed by put rather than sent as JSON null.
        request.put("Channel", channel);
        request.put("Source", source);
        return request;
    }

    private static StringBuilder appParams(Context context) {
        StringBuilder params = new StringBuilder();
        append(params, "AppId", context.getResources().getInteger(R.integer.payment_app_id));
        append(params, "Channel", channel);
        append(params, "Source", source);
        return params;
    }

    /**
     * A null is skipped along with its separator, and '&' goes only between pairs. Uri.encode
     * escapes the value but not the name, so "a b&c" becomes a%20b%26c.
     */
    private static void append(StringBuilder params, String name, Object value) {
        if (value == null) {
            return;
        }
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(name).append('=').append(Uri.encode(String.valueOf(value)));
    }

    /**
     * The service's JSON answer as a result: success for Code 0, the answer as the response.
     */
    private static PayResult toResult(String answer) {
        // A missing Code reads as -1 and counts as failure, and Message is "" when absent. Even a
        // failed answer keeps its full text as the response. A body that is not JSON becomes a
        // failure with the parser's message.
        try {
            JSONObject json = new JSONObject(answer);
            return new PayResult(json.optInt("Code", -1) == 0, answer, json.optString("Message"));
        } catch (JSONException e) {
            return new PayResult(false, answer, e.getMessage());
        }
    }

    private static String field(PayResult result, String name) {
        try {
            // optString gives "" for an absent field and the text form of any other value; null
            // comes back only when the response does not parse as JSON.
            return new JSONObject(result.getResponse()).optString(name);
        } catch (JSONException e) {
            return null;
        }
    }
}
