/*
 * Pays one pay order and reports the outcome. onCreate shows the subject and amount, then runs
 * PayApi.pay on a background thread. The status comes back on the main thread, where it is stored
 * and set as the result, and the screen finishes. onDestroy reports the stored status to PayApi's
 * callback unless resultHandled is already set. resultHandled is static, one flag shared by every
 * instance.
 */
package com.vellano.account.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneno.common.net.PayResult;
import com.dalneno.common.task.TaskRunner;
import com.dian91.account.R;
import com.vellano.account.pay.api.PayApi;

/**
 * The screen the payment centre starts for one channel: it shows what is being paid, asks PayApi
 * to pay the pay order and returns RESULT_OK with the outcome in "pay_result" ("success", "fail",
 * "cancel", or "invalid" when the pay request itself failed). Leaving before the answer returns
 * RESULT_CANCELED.
 */
public class PaymentActionActivity extends Activity {

    /**
     * Cleared when a payment starts here; PaymentCenterActivity sets it once it has handled the
     * outcome. When this screen goes away with an outcome nobody handled (the centre is gone), it
     * tells PayApi's callback itself.
     */
    public static boolean resultHandled = false;

    private String orderSerial;
    /**
     * Null until the answer arrives. If the screen has already gone by then, it stays null and
     * onDestroy reports nothing.
     */
    private String payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_action_activity);
        // Cleared at each start, so a flag left set by an earlier payment cannot hide this one's
        // outcome.
        resultHandled = false;

        Intent intent = getIntent();
        final int payChannel = intent.getIntExtra("pay_channel", 0);
        final String payOrderNo = intent.getStringExtra("pay_order_no");
        orderSerial = intent.getStringExtra("pay_order_id");
        ((TextView) findViewById(R.id.payment_action_text)).setText(getString(R.string.payment_action_paying,
                intent.getStringExtra("pay_subject"), String.format("%.2f", intent.getFloatExtra("pay_amount", 0))));

        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                PayResult result = PayApi.pay(getApplicationContext(), payChannel, payOrderNo);
                // A failed request gives "invalid"; otherwise the status is the PayStatus text
                // that PayApi.pay returned.
                final String status = result.isSuccess() ? result.getResponse() : "invalid";
                runOnUiThread(new Runnable() {
                    public void run() {
                        // An answer that arrives after the user has left is dropped: no result is
                        // set and payResult stays null.
                        if (isFinishing()) {
                            return;
                        }
                        payResult = status;
                        Intent data = new Intent();
                        data.putExtra("pay_result", status);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (payResult != null && !resultHandled) {
            // orderSerial is the "pay_order_id" extra, the order the outcome belongs to.
            PayApi.notifyPayResult(resultCode(payResult), orderSerial);
            resultHandled = true;
        }
        super.onDestroy();
    }

    /**
     * Case is ignored, so "SUCCESS" counts as success; "fail", "" and any other text map to
     * PAY_RESULT_CODE_FAIL.
     */
    private static int resultCode(String status) {
        if ("success".equalsIgnoreCase(status)) {
            return PaymentManager.PAY_RESULT_CODE_SUCCESS;
        } else if ("cancel".equalsIgnoreCase(status)) {
            return PaymentManager.PAY_RESULT_CODE_CANCEL;
        } else if ("invalid".equalsIgnoreCase(status)) {
            return PaymentManager.PAY_RESULT_CODE_INVALID;
        }
        return PaymentManager.PAY_RESULT_CODE_FAIL;
    }
}
