/*
 * Stand-in for the billing service behind com.vellano.account.pay.api.PayApi: the maker's server,
 * which can't be had. It answers in-process, with JSON text as the server would (Code 0 for success,
 * else a Message): orders are made (a new serial for each call), every payment answers unpaid
 * ("fail"), a purchase by balance is refused because the balance is 0. Only a test's own call to
 * setPayAnswer or setBalance gives another answer; the app never calls them. Failure reports and
 * finished pay orders are recorded. Nothing goes over the network and no money moves.
 */
package billing;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingService {
    private static String payAnswer = "fail";
    private static float balance = 0;
    private static int lastNumber = 0;
    /**
     * Orders by serial, each the request PayApi sent plus its serial and sign.
     */
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /**
     * Pay order numbers with the serial of the order each pays.
     */
    private static final Map<String, String> payOrders = new HashMap<>();
    private static final List<String> failureReports = new ArrayList<>();
    private static final List<String> finishedPayOrders = new ArrayList<>();

    /**
     * Makes an order from request (UserId, RechargeType, GoodId, GoodType, Price and the rest as PayApi
     * sends them): OrderSerial, OrderSign, RealPrice and NeedRechargePrice (both the asked Price less the
     * amount of the coupon CouponId, as the content server holds it, never below 0) and IsOldOrder 0.
     */
    public static synchronized String createOrder(JSONObject request) {
        try {
            String serial = "FP" + System.currentTimeMillis() + "-" + (++lastNumber);
            JSONObject order = new JSONObject(request.toString());
            order.put("OrderSerial", serial);
            order.put("OrderSign", sign(serial));
            orders.put(serial, order);
            double price = request.optDouble("Price", 0);
            JsonArray coupon = request.has("CouponId")
                    ? ServerClient.<JsonArray>get("/coupons", JsonArray.class, "couponId", request.getString("CouponId")) : null;
            if (coupon != null && coupon.size() > 0) {
                price = Math.max(0, Math.round((price - coupon.get(0).getAsJsonObject().get("amount").getAsDouble()) * 100) / 100.0);
            }
            return ok().put("OrderSerial", serial)
                    .put("OrderSign", sign(serial))
                    .put("RealPrice", price)
                    .put("NeedRechargePrice", price)
                    .put("IsOldOrder", 0)
                    .toString();
        } catch (JSONException e) {
            return error(1, "订单数据有误");
        }
    }

    /**
     * A pay order for the order with this serial and sign, through channel: PayOrderNo.
     */
    public static synchronized String requestPayment(String orderSerial, String orderSign, int channel, float amount) {
        JSONObject order = orders.get(orderSerial);
        if (order == null || !sign(orderSerial).equals(orderSign)) {
            return error(1, "订单不存在");
        }
        String payOrderNo = "P" + orderSerial + "-" + (++lastNumber);
        payOrders.put(payOrderNo, orderSerial);
        try {
            return ok().put("PayOrderNo", payOrderNo).toString();
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
    }

    /**
     * The outcome of paying the pay order: PayStatus, "fail" (unpaid) unless a test set another.
     */
    public static synchronized String pay(String payOrderNo) {
        if (!payOrders.containsKey(payOrderNo)) {
            return error(1, "支付单不存在");
        }
        try {
            return ok().put("PayStatus", payAnswer).toString();
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
    }

    /**
     * Pays the order from the balance: refused (Code 2) when the balance does not cover its price.
     */
    public static synchronized String purchaseByBalance(String userId, String orderSerial) {
        JSONObject order = orders.get(orderSerial);
        if (order == null || !userId.equals(order.optString("UserId"))) {
            return error(1, "订单不存在");
        }
        float price = (float) order.optDouble("Price", 0);
        if (balance < price) {
            return error(2, "余额不足");
        }
        balance -= price;
        return ok().toString();
    }

    public static synchronized String getBalance(String userId) {
        try {
            return ok().put("Balance", balance).toString();
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
    }

    /**
     * The user's orders of this recharge type and good type, oldest first: Orders.
     */
    public static synchronized String queryOrders(String userId, int rechargeType, int goodType) {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (userId.equals(order.optString("UserId"))
                    && order.optInt("RechargeType") == rechargeType
                    && order.optInt("GoodType") == goodType) {
                list.put(order);
            }
        }
        try {
            return ok().put("Orders", list).toString();
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
    }

    public static synchronized void reportPayFailure(String payOrderNo) {
        failureReports.add(payOrderNo);
    }

    public static synchronized void finishPayOrder(String payOrderNo) {
        finishedPayOrders.add(payOrderNo);
    }

    // for tests only: another answer, and what was recorded

    public static synchronized void setPayAnswer(String status) {
        payAnswer = status;
    }

    public static synchronized void setBalance(float value) {
        balance = value;
    }

    public static synchronized List<String> getFailureReports() {
        return new ArrayList<>(failureReports);
    }

    public static synchronized List<String> getFinishedPayOrders() {
        return new ArrayList<>(finishedPayOrders);
    }

    private static String sign(String serial) {
        return Integer.toHexString((serial + "/billing").hashCode());
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        try {
            answer.put("Code", 0);
            answer.put("Message", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static String error(int code, String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("Code", code);
            answer.put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
