/*
 * Entry point for payments: a singleton whose recharge methods store the callback and coupon
 * provider in static fields and open PaymentCenterActivity with item and price extras. Its
 * remaining methods forward directly to PayApi. The recharge variants differ only in how many
 * extras they fill, and all of them reach launchPaymentCenter, which marks the launch as V2.
 */
package com.vellano.account.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.vellano.account.pay.util.PayUtils;
import com.vellano.account.pay.bean.PayAccount;
import com.vellano.account.pay.bean.PayResourceItem;
import com.vellano.account.pay.api.PayApi;
import com.vellano.account.pay.api.PayApi.PayCallback;
import com.vellano.account.pay.coupon.CouponProvider;
import com.dalneno.common.util.AppUtils;

import java.util.ArrayList;

public class PaymentManager {

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static PaymentManager instance = new PaymentManager();
	
	// 0 综合支付，1 微信支付，2 支付宝
	public static final int PAY_TYPE_WX_ZFB = 0;
	public static final int PAY_TYPE_WX = 1;
	public static final int PAY_TYPE_ZFB = 2;
	
    /** 支付 操作类型：充值 */
    public static final int ACTION_TYPE_RECHARGE = 1;
    /** 支付 操作类型：购买 */
    public static final int ACTION_TYPE_PURCHASE = 2;
    /** 支付 操作类型：余额付款 */
    public static final int ACTION_TYPE_BALANCE = 3;

    /** 支付结果：成功 */
    public static final int PAY_RESULT_CODE_SUCCESS = 0;
    /** 支付结果：失败 */
    public static final int PAY_RESULT_CODE_FAIL = 1;
    /** 支付结果：取消 */
    public static final int PAY_RESULT_CODE_CANCEL = 2;
    /** 支付结果：无效 */
    public static final int PAY_RESULT_CODE_INVALID = 3; 


	public static PaymentManager getInstance() {
		return instance;
	}
	
	/**
     * 启动充值
     * 
     * @param context           用于启动Activity
     * @param rechargeType      充值类型
     * @param goodId            商品id
     * @param category          商品类型
     * @param itemName          充值项目的名称
     * @param onlyOnce          是否只能购买一次
     * @param settleupWay       结算方式
     * @param realAmountClient  客户端折扣价
     * @param callback          回调接口
     */
    public void startRecharge(Context context, int rechargeType, long goodId, int category, 
    		String itemName, boolean onlyOnce, int settleupWay, float realAmountClient, PayCallback callback){
    	// Defaults payType to 0, which shows both channels.
    	startRechargeWithSettleup(context, rechargeType, goodId, category, itemName, onlyOnce, settleupWay, realAmountClient, 0, callback);
    }
    
	public void startRechargeWithSettleup(Context context, int rechargeType, long goodId, int category, 
    		String itemName, boolean onlyOnce, int settleupWay, float realAmountClient, int payType, PayCallback callback){
    	// Omits the extra display data: goodType2, originalAmount and realAmountServer are -1,
    	// which PaymentCenterActivity replaces with realAmountClient for both prices, and the
    	// description, icon, icon URL, provider and resource list are null.
    	launchPaymentCenter(context, rechargeType, goodId, category, -1, itemName, null, null, null, onlyOnce, settleupWay, realAmountClient, -1, -1, payType, null, null, callback);
    }
    
    /**
     * 启动充值，此接口支持更多的参数
     * 
     * @param context           用于启动Activity
     * @param rechargeType      充值类型
     * @param goodId            商品id
     * @param category          商品类型
     * @param goodType2         商品子类别
     * @param itemName          充值项目的名称
     * @param itemDesc          充值项目描述，加载支付中心界面时会显示
     * @param itemIconUrl       充值项目图标地址，加载支付中心界面时会显示
     * @param onlyOnce          是否只能购买一次
     * @param settleupWay       结算方式
     * @param realAmountClient  客户端折扣价
     * @param originalAmount    原价，用于在支付中心界面中显示
     * @param realAmountServer  服务器端充值的价格
     * @param payType  支付界面种类 0 微信和支付宝综合  1 微信 2 支付宝
     * @param callback          回调接口
     */
    public void startRechargeDetailed(Context context, int rechargeType, long goodId, int category, int goodType2,
            String itemName, String itemDesc, String itemIconUrl, boolean onlyOnce, 
            int settleupWay, float realAmountClient, float originalAmount, float realAmountServer, int payType, CouponProvider provider, ArrayList<PayResourceItem> resourceList, PayCallback callback){
        // The only recharge variant that passes a coupon provider and a resource list.
        launchPaymentCenter(context, rechargeType, goodId, category, goodType2, itemName, itemDesc, itemIconUrl, null, onlyOnce, settleupWay, realAmountClient, originalAmount, realAmountServer, payType, provider, resourceList, callback);
    }
    
    /**
     * The static fields must be set before startActivity because the activity reads couponProvider
     * in onCreate; each later launch overwrites both fields.
     */
    private void launchPaymentCenter(Context context, int rechargeType, long goodId, int category, int goodType2, 
            String itemName, String itemDesc, String itemIconUrl, Bitmap itemIcon, boolean onlyOnce, 
            int settleupWay, float realAmountClient, float originalAmount, float realAmountServer,int payType, CouponProvider provider, ArrayList<PayResourceItem> resourceList, final PayCallback callback){
        try{
            // Bitmaps above 200 KB (204800 bytes) are scaled to 60dp before being placed in the
            // intent.
            if(itemIcon != null && itemIcon.getByteCount() > 200*1024){
                itemIcon = PayUtils.scaleBitmap(itemIcon, AppUtils.dip2px(context, 60));
            }
            
            PayApi.callback = callback;
            PaymentCenterActivity.couponProvider = provider;
            
            Intent intent = new Intent();
            intent.setClass(context, PaymentCenterActivity.class);
            
            intent.putExtra("useV2", true);
            
            intent.putExtra("pay_rechargeType", rechargeType);
            
            intent.putExtra("pay_goodId", goodId);
            intent.putExtra("pay_goodType", category);
            intent.putExtra("pay_goodType2", goodType2);
            
            intent.putExtra("pay_item_name", itemName);
            intent.putExtra("pay_item_desc", itemDesc);
            intent.putExtra("pay_item_icon", itemIcon);
            intent.putExtra("pay_item_icon_url", itemIconUrl);
            
            // The activity reads onlyOnce as an int, so true is sent as 1 and false as 0.
            intent.putExtra("pay_onlyOnce", onlyOnce? 1: 0);
            intent.putExtra("pay_settleupWay", settleupWay);
            intent.putExtra("pay_price_client_real", realAmountClient);
            intent.putExtra("pay_price_client_original", originalAmount);
            intent.putExtra("pay_price_server_original", realAmountServer);
            intent.putExtra("payType", payType);
            
            intent.putParcelableArrayListExtra("pay_resource_list", resourceList);
            
            // Needed when context is not an Activity, such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }catch(Exception e){
            // A failed launch is shown only as a toast; the stored callback is not invoked here.
            e.printStackTrace();
            PayUtils.showToast(context, "打开页面失败");
        }
    }
    
	/**
	 * Purchases directly through PayApi without opening the payment screen.
	 */
	public void startPurchase(Context context, long goodId, int category, String itemName, boolean onlyOnce, int settleupWay, float realAmount, PayCallback callback){
		PayApi.purchase(context, goodId, category, itemName, onlyOnce, settleupWay, realAmount, false, callback);
	}
    
    public PayAccount getPayAccount(Context context){
        // Passes the application context rather than the caller's context.
        return PayApi.getPayAccount(context.getApplicationContext());
    }
    
	public String queryOrderText(Context context, int rechargeType, int category){
		return PayApi.queryOrderText(context.getApplicationContext(), rechargeType, category);
	}
	
	public boolean checkPayEnabled(Context context, int payType){
		return PayApi.isPayEnabled(context, payType);
	}
	
	/**
	 * Forwards with a fixed true as the last argument.
	 */
	public String buildOrderString(Context context, int rechargeType, int category, int goodType2){
		return PayApi.buildOrderString(context, rechargeType, category, goodType2, true);
	}
	
	public String buildOrderInfo(Context context, long goodId, int rechargeType, int category, float realAmountClient, int settleupWay){
		return PayApi.buildOrderInfo(context, goodId, rechargeType, category, realAmountClient, settleupWay);
	}
	
	public String buildDefaultOrder(Context context, int payCenterType){
		// Uses -1 for good id, recharge type, category and amount, and passes payCenterType where
		// buildOrderInfo passes settleupWay.
		return PayApi.buildOrderInfo(context, -1L, -1, -1, -1.0F, payCenterType);
	}
	
	public String buildOrderInfoWith(Context context, int rechargeType, int category, int goodType2){
		return PayApi.buildOrderText(context, rechargeType, category, goodType2);
	}
	
    public String getDeviceSign(Context context){
        return PayApi.getDeviceSign(context);
    }
}
