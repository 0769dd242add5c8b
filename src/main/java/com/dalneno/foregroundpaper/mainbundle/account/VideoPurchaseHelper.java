/*
 * Turns a Video into calls on the payment layer and reports each outcome as a short toast. pay
 * goes through PaymentHelper, so the coupon panel comes with it. payByBalance calls
 * PaymentManager.startPurchase directly and separates a success, an invalid session and any other
 * failure. Every result, including the balance query, reaches the user through show, which posts
 * the toast to the caller's handler.
 */
package com.dalneno.foregroundpaper.mainbundle.account;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.vellano.account.pay.PaymentManager;
import com.vellano.account.pay.api.PayApi;
import com.vellano.account.pay.bean.PayAccount;

/**
 * Buying a video paper. Each call talks to the servers and blocks, so callers run it off the main
 * thread; the outcome comes back through handler, which shows it to the user in a toast.
 */
public class VideoPurchaseHelper {

    /**
     * Opens the payment centre for the video, with the user's best coupon for it; onlyOnce: it can
     * be bought only once.
     */
    public static void pay(final Context context, final Video video, boolean onlyOnce, final Handler handler) {
        // PaymentHelper.pay fetches coupons before it opens the centre, so this call blocks its
        // thread for one request.
        PaymentHelper.pay(context, video.getResId(), video.getResType(), video.getResName(), video.getIconUrl(),
                video.getPrice(), onlyOnce, new PayApi.PayCallback() {
                    @Override
                    public void onPayResult(int resultCode, String orderSerial) {
                        // There are only two outcomes. Any code other than success, such as a
                        // cancel or a failure, shows the not-paid text with the video's name.
                        show(context, handler, resultCode == PaymentManager.PAY_RESULT_CODE_SUCCESS
                                ? context.getString(R.string.fp_pay_video_success, video.getResName())
                                : context.getString(R.string.fp_pay_video_not_paid, video.getResName()));
                    }
                });
    }

    /**
     * Buys the video from the user's balance, without the payment centre.
     */
    public static void payByBalance(final Context context, final Video video, boolean onlyOnce, final Handler handler) {
        // The 0 and the price are passed as given, with no coupon list, so no discount is applied
        // on this path.
        PaymentManager.getInstance().startPurchase(context, video.getResId(), video.getResType(), video.getResName(),
                onlyOnce, 0, video.getPrice(), new PayApi.PayCallback() {
                    @Override
                    public void onPayResult(int resultCode, String orderSerial) {
                        String text;
                        // Three cases: success names the video, INVALID asks the user to sign in,
                        // and every other code is reported as a balance failure.
                        if (resultCode == PaymentManager.PAY_RESULT_CODE_SUCCESS) {
                            text = context.getString(R.string.fp_pay_balance_success, video.getResName());
                        } else if (resultCode == PaymentManager.PAY_RESULT_CODE_INVALID) {
                            text = context.getString(R.string.fp_pay_login_first);
                        } else {
                            text = context.getString(R.string.fp_pay_balance_failed, video.getResName());
                        }
                        show(context, handler, text);
                    }
                });
    }

    /**
     * The signed-in user's balance.
     */
    public static void getBalance(Context context, Handler handler) {
        // A null account is taken to mean nobody is signed in, and the user is prompted to sign
        // in.
        PayAccount account = PaymentManager.getInstance().getPayAccount(context);
        // "%.2f" always shows two decimals, so a balance of 12.5 reads "12.50". The separator
        // follows the default locale.
        show(context, handler, account == null
                ? context.getString(R.string.fp_pay_login_first)
                : context.getString(R.string.fp_pay_balance, String.format("%.2f", account.getBalance())));
    }

    /**
     * Only the toast is posted; the text is built on the calling thread. The toast is made on the
     * handler's looper, whatever thread the result arrives on, so callers pass a handler tied to a
     * looper thread such as the main one.
     */
    private static void show(final Context context, Handler handler, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
