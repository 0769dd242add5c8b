/*
 * Presents a payment screen for one item. It reads item, price and order extras from the launching
 * intent, lists the allowed pay channels in a grid, and on a tap either creates a server order
 * first (V2 launches) or pays an order given in the intent (legacy launches). Order creation and
 * payment run on background threads through TaskRunner, and their results reach the UI through
 * posts to the shared Handler. The static couponProvider, set before launch, is embedded in the
 * screen and pushes discounted prices back through onPriceChanged, while onActivityResult reports
 * the payment outcome and closes the screen.
 */
package com.vellano.account.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellano.account.login.StorageConfig;
import com.vellano.account.login.init.SdkInitializer;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.vellano.account.pay.channel.PayChannel;
import com.vellano.account.pay.util.PayUtils;
import com.vellano.account.pay.bean.PayResourceItem;
import com.vellano.account.pay.api.PayApi;
import com.vellano.account.pay.coupon.CouponProvider;
import com.vellano.account.pay.coupon.PriceListener;
import com.dian91.account.R;
import com.dalneno.common.util.AppUtils;
import com.dalneno.foregroundpaper.media.FileUtils;
import com.dalneno.common.task.TaskRunner;
import com.dalneno.common.net.PayResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaymentCenterActivity extends Activity implements PriceListener {

    /**
     * Pay channels shown in the grid; filled by initViews from payType and read by
     * PaymentItemAdapter.
     */
    private List<PaymentItem> items = new ArrayList<PaymentItem>();
    private LayoutInflater inflater;
    public ProgressDialog loadingDialog;

    private int appId = -1;
    private String itemName;
    private int itemAmount;
    /**
     * Current price the user sees and pays. It starts as the client real price from the intent and
     * is replaced by the coupon-adjusted price in onPriceChanged; a tap is refused while it is 0
     * or less.
     */
    private float price = 0;
    
    private int rechargeType;
    private long goodId;
    private int goodType;
    private int goodType2 = -1;
    private int onlyOnce;
    private int settleupWay;
    private String itemDesc;
    private Bitmap itemIcon;
    private String itemIconUrl;
    
    /**
     * Price shown struck through when it differs from price; stays 0 for legacy launches.
     */
    private float originalPrice = 0;
    /**
     * Price sent to the server when a V2 order is created, falling back to the client real price
     * when the extra is absent.
     */
    private float serverOriginalPrice = 0;
    private TextView originalPriceView;
    private ImageView iconView;
    
    /**
     * Amount handed to the payment request; set from the createOrder response in V2 and left at 0
     * for legacy launches.
     */
    private float needRechargePrice = 0;
    
    private boolean useV2 = false;
    public static final int REQUEST_CODE_PAYMENT = 1001;
    
    /**
     * orderSerial and orderSign come from the intent in legacy launches and from the createOrder
     * response in V2; payOrderNo is returned by requestPayment and used to report failure or
     * finish the order in onActivityResult.
     */
    private String orderSerial;
    private String orderSign;
    private String payOrderNo;
	/**
	 * 0 shows both channels, 1 only WeChat, 2 only Alipay, matching PaymentManager.PAY_TYPE_*.
	 */
	private int payType = 0;
    
    /**
     * Sent with each createOrder call and then overwritten from the response, so a reorder after
     * the duplicate-order prompt tells the server the earlier order existed.
     */
    private boolean isOldOrder = false;
    
    /**
     * Created during field initialization on the UI thread, so Runnables posted from background
     * tasks run on the main thread.
     */
    private Handler handler = new Handler();
    private TextView priceView;
    
    /**
     * Set statically by PaymentManager before the activity starts and cleared in onDestroy; when
     * it is a View it is embedded in the coupon panel.
     */
    public static CouponProvider couponProvider = null;
    
    private ArrayList<PayResourceItem> resourceList = null;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.payment_center_activty);
        
        LoginHelper.init(this);
 
        inflater = LayoutInflater.from(this);
        
        Intent intent=getIntent();
        // useV2 is true for launches through PaymentManager, which carry goods data for
        // server-side order creation; otherwise the intent must carry an existing order id and
        // sign.
        useV2 = intent.getBooleanExtra("useV2", false);
        payType = getIntent().getIntExtra("payType", 0);
        
        itemName = intent.getStringExtra("pay_item_name"); 
        
        if(TextUtils.isEmpty(itemName)){
            itemName = getString(R.string.recharge_good_name);
        }
        
        itemAmount = intent.getIntExtra("pay_item_amount", 0);
        price = intent.getFloatExtra("pay_price_client_real", 0);
        
        if(useV2) {
            rechargeType = intent.getIntExtra("pay_rechargeType", 2);
            goodId = intent.getLongExtra("pay_goodId", 0);
            goodType = intent.getIntExtra("pay_goodType", 0);
            goodType2 = intent.getIntExtra("pay_goodType2", -1);
            onlyOnce = intent.getIntExtra("pay_onlyOnce", 0);
            settleupWay = intent.getIntExtra("pay_settleupWay", 0);
            
            // Missing extras default to -1, so both fallbacks turn a missing price into the client
            // real price; with originalPrice equal to price the struck-through price stays hidden.
            originalPrice = intent.getFloatExtra("pay_price_client_original", -1);
            if(originalPrice <= 0 ){
                originalPrice = price;
            }
            
            serverOriginalPrice = intent.getFloatExtra("pay_price_server_original", -1);
            if(serverOriginalPrice <= 0){
                serverOriginalPrice = price;
            }
            
            itemDesc = intent.getStringExtra("pay_item_desc");
            itemIcon = intent.getParcelableExtra("pay_item_icon");
            itemIconUrl = intent.getStringExtra("pay_item_icon_url");
            
            resourceList = intent.getParcelableArrayListExtra("pay_resource_list");
        }else{
            // appId stays -1 when absent and is then read from resources in startPay.
            appId = intent.getIntExtra("pay_appid", -1);
            orderSerial = intent.getStringExtra("pay_order_id");
            orderSign = intent.getStringExtra("pay_order_sign");
        }
        
        // initViews must run first because refreshPriceDisplay in initOptionalViews uses
        // priceView.
        initViews();
        initOptionalViews();
    }
    
    

    private void initViews() {
        ((TextView)findViewById(R.id.payment_item_name)).setText(itemAmount>0? itemAmount+itemName: itemName);
        priceView = ((TextView)findViewById(R.id.payment_item_price));
        priceView.setText(formatPrice(price+""));
        
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.account_loading));
        loadingDialog.setCancelable(true);

        GridView gridView = (GridView) findViewById(R.id.account_info_gridview);
        gridView.setAdapter(new PaymentItemAdapter());

        findViewById(R.id.top_pannel_back).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

        // A payType other than 0, 1 or 2 adds no channel and leaves the grid empty.
        if(payType == 0 || payType == 1){
        	items.add(new PaymentItem(PayChannel.WEIXIN, getString(R.string.payment_weixin), R.drawable.paycenter_weixin));
        }
        
        if(payType == 0 || payType == 2){
        	items.add(new PaymentItem(PayChannel.ALIPAY, getString(R.string.payment_zhifubao), R.drawable.paycenter_zhifubao));
        }

    }
    
    /**
     * Fills the header parts that depend on optional extras: original price, description, icon and
     * coupon panel.
     */
    private void initOptionalViews(){
        originalPriceView = (TextView) findViewById(R.id.payment_item_price_pre);
        refreshPriceDisplay();
        
        if(!TextUtils.isEmpty(itemDesc)){
            TextView nameDesc = (TextView) findViewById(R.id.payment_item_name_desc);
            nameDesc.setVisibility(View.VISIBLE);
            nameDesc.setText(itemDesc);
        }
        
        iconView = (ImageView) findViewById(R.id.payment_item_icon);
        // Icon source order: a passed bitmap, then a download from the URL, then a built-in icon
        // chosen by host package name; other packages keep the layout default.
        if(itemIcon != null){
            iconView.setImageBitmap(PayUtils.createIconBitmap(itemIcon));
        }else if(!TextUtils.isEmpty(itemIconUrl)){
            loadIconFromUrl();
        }else{
            if(getPackageName().equals("com.nd.android.pandahome2")){
                iconView.setImageResource(R.drawable.pay_padahome2_icon);
            }else if(getPackageName().equals("com.dalneno.videopaper")){
                iconView.setImageResource(R.drawable.pay_videopaper_icon);
            }
        }
        
        // A view that already has a parent cannot be added again, so its old parent is cleared
        // first; bind then lets the provider report prices back through onPriceChanged.
        if(couponProvider != null && couponProvider instanceof View){
            if(((View) couponProvider).getParent() != null){
                ((ViewGroup) ((View) couponProvider).getParent()).removeAllViews();
            }
            ((ViewGroup) findViewById(R.id.account_coupon_panel)).addView((View) couponProvider);
            couponProvider.bind(this);
        }
    }
    
    /**
     * Shows the original price struck through and moves the price down 20dp only when the original
     * is positive and differs, e.g. original 12 and price 9.9. Equal prices hide it while keeping
     * its space; with originalPrice 0 and a nonzero price neither branch runs, so the view keeps
     * its layout state.
     */
    private void refreshPriceDisplay(){
        if(originalPrice > 0 && originalPrice != price) {
            priceView.setPadding(0, AppUtils.dip2px(getApplicationContext(), 20f), 0, 0);
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText("原价：￥" + formatPrice(originalPrice+""));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }else if(originalPrice == price){
            originalPriceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPriceChanged(float priceAfterCoupon) {
        price = priceAfterCoupon;
        priceView.setText(formatPrice(price+""));
        refreshPriceDisplay();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(couponProvider != null){
            couponProvider.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(couponProvider != null){
            couponProvider.onActivityPause(this);
        }
    }
    
    /**
     * Runs off the main thread: the icon is cached in StorageConfig.BASE_DIR under a name derived
     * from the URL and downloaded only when that file is absent, then decoded, shaped by PayUtils
     * and posted to the UI thread. Any exception is printed and the icon is left unchanged.
     */
    private void loadIconFromUrl(){
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                try {
                    SdkInitializer.initialize();
                    String filePath = StorageConfig.BASE_DIR + "/" + FileUtils.toFileName(itemIconUrl);
                    File cacheFile = new File(filePath);
                    if(!cacheFile.exists()){
                        AppUtils.downloadFile(itemIconUrl, filePath);
                    }
                    final Bitmap bitmap = PayUtils.createIconBitmap(BitmapFactory.decodeFile(filePath));
                    handler.post(new Runnable() {
                        public void run() { 
                            iconView.setImageBitmap(bitmap); 
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Creates the server order for a V2 launch on a background thread, then on that same thread
     * either asks about a duplicate order or starts payment. A failed result toasts the server
     * message and closes the loading dialog; a null result or an exception returns without further
     * action.
     */
    private void requestOrder(final Context context, final int payChannel) {
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                try{
                    // V2 orders carry the server price; for legacy launches the displayed price
                    // would be used.
                    float realPrice = serverOriginalPrice;
                    if(!useV2){
                        realPrice = price;
                    }
                    String couponId = null;
                    if(couponProvider != null){
                        couponId = couponProvider.getCouponId();
                    }
                    final PayResult result = PayApi.createOrder(
                            PaymentCenterActivity.this, 
                            handler, 
                            rechargeType, 
                            goodId, 
                            realPrice, 
                            goodType, 
                            goodType2, 
                            itemName, 
                            onlyOnce, 
                            settleupWay,
                            isOldOrder,
                            couponId,
                            resourceList);
                    if (result == null)
                        return;
                    if (result.isSuccess()) {
                        String jsonStr = result.getResponse();
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        orderSerial = jsonObj.optString("OrderSerial");
                        orderSign = jsonObj.optString("OrderSign");
                        
                        // NeedRechargePrice wins over RealPrice when both are positive, and
                        // missing keys give NaN, which fails the > 0 test. E.g. RealPrice 6 and
                        // NeedRechargePrice 4 gives 4; with neither key and no positive amount
                        // already stored, realPrice is used.
                        if(jsonObj.optDouble("RealPrice") > 0){
                            needRechargePrice = (float) jsonObj.optDouble("RealPrice");
                        }
                        if(jsonObj.optDouble("NeedRechargePrice") > 0){
                            needRechargePrice = (float) jsonObj.optDouble("NeedRechargePrice");
                        }
                        if(needRechargePrice <= 0){
                            needRechargePrice = realPrice;
                        }

                        // The flag is kept for startPay and for the next createOrder call.
                        isOldOrder = jsonObj.optInt("IsOldOrder") == 1;
                        
                        if(isOldOrder){
                            showDuplicateOrderDialog(payChannel);
                        }else{
                            startPay(payChannel);
                        }
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Asks on the UI thread whether to reorder or continue. Reordering calls requestOrder again
     * with isOldOrder now true; continuing starts payment for the existing order on a background
     * thread, the same kind of thread startPay runs on everywhere else.
     */
    private void showDuplicateOrderDialog(final int payChannel){
        handler.post(new Runnable() {
            public void run() {
                PayUtils.createDialog(PaymentCenterActivity.this, 
                        "提示", 
                        "订单已存在，是否继续购买？", 
                        "重新下单",
                        "继续购买", 
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int which) {
                                dlg.cancel();
                                requestOrder(PaymentCenterActivity.this, payChannel);
                            }
                        }, 
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int which) {
                                dlg.cancel();
                                TaskRunner.runInBackground(new Runnable() {
                                    public void run() {
                                        startPay(payChannel);
                                    }
                                });
                            }
                        }).show();
            }
        });
    }
    
    /**
     * Called only from background threads. Uses the resource app id when the intent gave none,
     * keeps the returned pay order number for onActivityResult, and closes the loading dialog on
     * the UI thread once requestPayment returns.
     */
    private void startPay(final int payChannel){
        if(appId < 0){
            appId = getResources().getInteger(R.integer.payment_app_id);
        }
        payOrderNo = PayApi.requestPayment(this, handler, payChannel, appId, orderSerial, orderSign, itemName, itemName, needRechargePrice, isOldOrder);
        handler.post(new Runnable() {
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * Trims trailing zeros after a decimal point, then a dangling point: "12.50" becomes "12.5"
     * and "6.0" becomes "6". Strings with no point after the first character, such as "100", are
     * returned unchanged.
     */
    private String formatPrice(String priceStr) {
        String formatedPrice = priceStr;
        if (formatedPrice.indexOf(".") > 0) {
            formatedPrice = formatedPrice.replaceAll("0+?$", "");
            formatedPrice = formatedPrice.replaceAll("[.]$", "");
        }
        return formatedPrice;
    }

    /**
     * Builds one grid cell per PaymentItem, reusing recycled cells through their ViewHolder tag.
     */
    class PaymentItemAdapter extends BaseAdapter {

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.payment_center_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PaymentItem item = items.get(position);
            holder.title.setText(item.label);
            holder.image.setImageResource(item.iconRes);

            // The tap checks network and a positive price before showing the loading dialog; V2
            // creates an order first, while legacy pays the intent's order directly in the
            // background.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {
                    if (!AppUtils.isNetworkAvailable(PaymentCenterActivity.this)) {
                        Toast.makeText(PaymentCenterActivity.this, R.string.loginsdk_net_err, Toast.LENGTH_LONG).show();
                        return;
                    } 

                    if(price <= 0) {
                        Toast.makeText(PaymentCenterActivity.this, getString(R.string.payment_wrong_amount), Toast.LENGTH_SHORT).show();
                        return;
                    }
             
                    loadingDialog.show();
                    if(useV2){
                        // The application context is used for the failure toast posted by
                        // requestOrder.
                        requestOrder(getApplicationContext(), item.channel);
                    }else{
                        TaskRunner.runInBackground(new Runnable() {
                            public void run() {
                                startPay(item.channel);
                            }
                        });
                    }
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView image;
        public TextView title;
    }

    /**
     * One pay channel option: the channel id passed to PayApi, its label and its icon resource.
     */
    class PaymentItem {
        public int channel;
        public String label;
        public int iconRes;

        public PaymentItem(int channel, String label, int iconRes) {
            this.channel = channel;
            this.label = label;
            this.iconRes = iconRes;
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a non-OK result counts as a failure: it is toasted and
        // reported, and the screen stays open.
        if (requestCode != REQUEST_CODE_PAYMENT || resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.payment_error, Toast.LENGTH_LONG).show();
            PayApi.reportPayFailure(getApplicationContext(), payOrderNo);
            return;
        }
        
        int resultCode2 = -1;
        // Maps pay_result case-insensitively to a PaymentManager result code; an unrecognised
        // string keeps -1 and is still reported as a failure.
        String resultStr = data.getExtras().getString("pay_result");
        if ("success".equalsIgnoreCase(resultStr)) {
        	
            resultCode2 = PaymentManager.PAY_RESULT_CODE_SUCCESS;
            // The success screen opens only when this integer resource is 1.
            if (getResources().getInteger(R.integer.payment_success_hint) == 1) {
                Intent intent = new Intent();
                intent.setClass(this, PaymentSuccessActivity.class);
                intent.putExtra("pay_content", itemName);
                startActivity(intent);
            }
        } else {
        	
            if ("fail".equalsIgnoreCase(resultStr)) {
                resultCode2 = PaymentManager.PAY_RESULT_CODE_FAIL;
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            } else if ("cancel".equalsIgnoreCase(resultStr)) {
                resultCode2 = PaymentManager.PAY_RESULT_CODE_CANCEL;
                Toast.makeText(this, "支付被取消", Toast.LENGTH_LONG).show();
            } else if("invalid".equalsIgnoreCase(resultStr)){
                resultCode2 = PaymentManager.PAY_RESULT_CODE_INVALID;
                Toast.makeText(this, "支付无效", Toast.LENGTH_LONG).show();
            }
           
            PayApi.reportPayFailure(getApplicationContext(), payOrderNo);
        }

        // Every result that gets this far notifies the callback with the order serial, finishes
        // the pay order, marks the result handled and closes the screen.
        PayApi.notifyPayResult(resultCode2, orderSerial);
        PayApi.finishPayOrder(getApplicationContext(), payOrderNo);
        PaymentActionActivity.resultHandled = true;
        finish();
    }


    private void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy() {
        dismissLoading();
        if(couponProvider != null){
            couponProvider.onActivityDestroy(this);
        }
        // Clears the static provider so the next launch does not reuse this one.
        couponProvider = null;
        super.onDestroy();
    }
}
