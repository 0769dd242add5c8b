/*
 * Exercises the payment flow against ContentServer and BillingService. VideoPurchaseHelper.pay
 * starts PaymentCenterActivity from the application, and openCentre builds it from that intent. A
 * channel click then makes an order in the background and starts PaymentActionActivity for a
 * result, which the test hands back to the centre by hand. The chosen coupon lives in
 * PaperSettings, and the centre's coupon panel opens ValidCouponsFragment to change it. Background
 * work posts to the main looper, so waitFor idles it and polls a check until the awaited state
 * appears.
 */
package com.vellano.account.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.account.VideoPurchaseHelper;
import com.dalneno.foregroundpaper.mainbundle.activity.FPFragmentActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.ValidCouponsFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dian91.account.R;
import com.vellano.account.pay.channel.PayChannel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import billing.BillingService;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentCenterTest {

    private ContentServer server;
    private Context context;
    /**
     * Handler on the main looper, passed to pay; the buyer's outcome reaches it there, so its
     * messages only run when the looper is idled.
     */
    private Handler handler;

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper());
    }

    @After
    public void stopServer() {
        System.clearProperty("fp.server");
        server.stop();
    }

    @Test
    public void aCouponLowersThePriceAndPayingAnswersUnpaid() throws Exception {
        LoginHelper.login(context, new LoginHelper.LoginListener(context));
        // the ¥3 video coupon without a minimum; as the fourth coupon it gets id 4, the user's choice
        assertTrue(PaymentHelper.checkBalance(context, 12));
        PaperSettings.setSelectedCouponForPay(4);

        // Paying 9.9 with the ¥3 coupon chosen makes the centre show 6.9, with the original price
        // shown beside it.
        VideoPurchaseHelper.pay(context, video(202, "深海鱼群", ResourceTypes.VIDEO, 9.9f), false, handler);
        final PaymentCenterActivity centre = openCentre();

        TextView price = (TextView) centre.findViewById(R.id.payment_item_price);
        TextView original = (TextView) centre.findViewById(R.id.payment_item_price_pre);
        assertEquals("深海鱼群", ((TextView) centre.findViewById(R.id.payment_item_name)).getText().toString());
        assertEquals("6.9", price.getText().toString());
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("原价：￥9.9", original.getText().toString());
        // The original price is struck through by a paint flag rather than by its text.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("优惠券¥3：无门槛", ((TextView) centre.findViewById(
                com.dalneno.foregroundpaper.mainbundle.R.id.fp_coupon_panel_text)).getText().toString());

        // WeChat, then the order is made in the background and the channel's screen is started
        clickChannel(centre, 0);
        // Each getNextStartedActivityForResult call takes one entry off the list. An entry without
        // REQUEST_CODE_PAYMENT gives null, so waitFor tries again and reaches the payment start on
        // a later poll.
        ShadowActivity.IntentForResult started = waitFor(new Callable<ShadowActivity.IntentForResult>() {
            public ShadowActivity.IntentForResult call() {
                // passes over the centre's own start, which is listed here too
                ShadowActivity.IntentForResult next = shadowOf(centre).getNextStartedActivityForResult();
                return next != null && next.requestCode == PaymentCenterActivity.REQUEST_CODE_PAYMENT ? next : null;
            }
        });
        assertEquals(PaymentActionActivity.class.getName(), started.intent.getComponent().getClassName());
        // Channel position 0 must start the action screen with PayChannel.WEIXIN; the default of 0
        // makes a missing extra fail.
        assertEquals(PayChannel.WEIXIN, started.intent.getIntExtra("pay_channel", 0));
        final String payOrderNo = started.intent.getStringExtra("pay_order_no");
        assertNotNull(payOrderNo);

        // the order carries the original price and the coupon on its own; the amount to pay is the
        // price after the coupon
        JSONArray orders = new JSONArray(PaymentManager.getInstance().queryOrderText(context,
                PaymentManager.ACTION_TYPE_PURCHASE, ResourceTypes.VIDEO));
        // The last order in the queried list is the one just made, and it carries the coupon id as
        // the string "4".
        assertEquals("4", orders.getJSONObject(orders.length() - 1).getString("CouponId"));
        assertEquals(9.9, orders.getJSONObject(orders.length() - 1).getDouble("Price"), 0.001);
        // The amount to pay is 9.9 - 3 = 6.9, while the order keeps the price of 9.9.
        assertEquals(6.9f, started.intent.getFloatExtra("pay_amount", 0), 0.001f);

        // the billing service answers unpaid
        final PaymentActionActivity action = Robolectric.buildActivity(PaymentActionActivity.class, started.intent)
                .setup().get();
        // The check answers true or null, never false, because waitFor stops on any non-null
        // value.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return action.isFinishing() ? true : null;
            }
        });
        ShadowActivity actionShadow = shadowOf(action);
        // The action finishes with RESULT_OK even when unpaid; the outcome is in the "pay_result"
        // extra.
        assertEquals(Activity.RESULT_OK, actionShadow.getResultCode());
        assertEquals("fail", actionShadow.getResultIntent().getStringExtra("pay_result"));

        // The action's result reaches the centre only through its shadow here, together with the
        // intent it was started with.
        shadowOf(centre).receiveResult(started.intent, actionShadow.getResultCode(), actionShadow.getResultIntent());
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertTrue(centre.isFinishing());
        // resultHandled is a static flag, so its value carries across tests in the same process.
        assertTrue(PaymentActionActivity.resultHandled);
        // the failure is reported, the pay order finished, and the buyer hears it through the handler
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both BillingService lists must hold the order number before the handler's notice
                // is checked.
                return BillingService.getFailureReports().contains(payOrderNo)
                        && BillingService.getFinishedPayOrders().contains(payOrderNo) ? true : null;
            }
        });
        assertEquals("「深海鱼群」未购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceTheCouponTakesToZeroIsRefused() {
        // the owned ¥2 coupon for WeChat themes takes a 0.01 theme down to 0
        PaperSettings.setSelectedCouponForPay(1);
        VideoPurchaseHelper.pay(context, video(884045, "初恋", ResourceTypes.WX_THEME, 0.01f), false, handler);
        PaymentCenterActivity centre = openCentre();

        assertEquals("0", ((TextView) centre.findViewById(R.id.payment_item_price)).getText().toString());
        assertEquals("原价：￥0.01", ((TextView) centre.findViewById(R.id.payment_item_price_pre)).getText().toString());

        // Position 1 is the grid's second and last channel, and paying 0 is refused there.
        clickChannel(centre, 1);
        assertEquals("支付金额有误", ShadowToast.getTextOfLatestToast());
        // After the refusal the loading dialog is hidden, and idling shows that no activity was
        // started.
        assertFalse(centre.loadingDialog.isShowing());
        // no order: nothing is started
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void thePanelChoosesOnlyCouponsForTheItemAndClearsTheChoice() {
        LoginHelper.login(context, new LoginHelper.LoginListener(context));
        assertTrue(PaymentHelper.checkBalance(context, 12));
        VideoPurchaseHelper.pay(context, video(202, "深海鱼群", ResourceTypes.VIDEO, 9.9f), false, handler);
        ActivityController<PaymentCenterActivity> centre = Robolectric.buildActivity(PaymentCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView price = (TextView) centre.get().findViewById(R.id.payment_item_price);
        // no coupon until one is chosen
        assertEquals("9.9", price.getText().toString());

        // coupon 1 is for WeChat themes: listed after coupon 4, and a tap does not choose it
        int chosen = PaperSettings.getSelectedCouponForPay();
        // A chosen id of 0 means no coupon is chosen yet; position 1 holds coupon 1, which is not
        // usable for this video.
        tapPanelThenCoupon(centre, 0, 1);
        assertEquals(chosen, PaperSettings.getSelectedCouponForPay());
        assertEquals("9.9", price.getText().toString());

        // Position 0 holds coupon 4, which brings the price to 6.9.
        tapPanelThenCoupon(centre, 0, 0);
        assertEquals("6.9", price.getText().toString());
        // a tap on the chosen coupon clears the choice
        tapPanelThenCoupon(centre, 4, 0);
        assertEquals("9.9", price.getText().toString());
    }

    /**
     * Taps the centre's coupon panel, which opens the valid coupons (ids 1 and 4) choosing, with
     * the chosen one's id and coupon 4 as the one usable for the video; taps the coupon at position
     * there and comes back to the centre.
     */
    private static void tapPanelThenCoupon(ActivityController<PaymentCenterActivity> centre, int chosenId, final int position) {
        ((ViewGroup) centre.get().findViewById(R.id.account_coupon_panel)).getChildAt(0).performClick();
        // The default of -1 makes a missing selected-id extra fail. The usable ids must be exactly
        // [4].
        Intent intent = shadowOf(centre.get()).getNextStartedActivity();
        assertEquals(chosenId, intent.getIntExtra("key_selected_coupon_id", -1));
        assertEquals(Arrays.asList(4), intent.getIntegerArrayListExtra("key_available_coupon_ids"));
        FPFragmentActivity host = Robolectric.buildActivity(FPFragmentActivity.class, intent).setup().get();
        final RecyclerView list = ((ValidCouponsFragment) host.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getPagingRecyclerView().getRecyclerView();
        // waitFor returns the row holder once it is laid out. Pausing and resuming the centre
        // afterwards is what brings the new choice into its price.
        waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
        centre.pause().resume();
    }

    private static Video video(int resId, String name, int resType, float price) {
        Video video = new Video();
        video.setResId(resId);
        video.setResName(name);
        video.setResType(resType);
        video.setPrice(price);
        return video;
    }

    /**
     * The payment centre PaymentManager started, created and shown.
     */
    private PaymentCenterActivity openCentre() {
        // Takes the next intent started from the application, so each call uses up the one start
        // made by the preceding pay.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentCenterActivity.class, intent).setup().get();
    }

    private static void clickChannel(PaymentCenterActivity centre, int position) {
        GridView grid = (GridView) centre.findViewById(R.id.account_info_gridview);
        // Exactly two channels are expected. getView with a null convertView builds a fresh row
        // for the position, and clicking it triggers that channel.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /**
     * Runs the main looper until check gives something other than null (background work posts
     * back to it).
     */
    private static <T> T waitFor(Callable<T> check) {
        try {
            // Up to 300 rounds of idle, check, then a 10 ms sleep, about three seconds. Any
            // exception from the check or the sleep becomes an AssertionError, and running out of
            // rounds fails with "timed out".
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = check.call();
                if (value != null) {
                    return value;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}
