/*
 * Confirmation screen: the pay_content extra fills the success message's format string, and the
 * top back control simply finishes the screen without setting a result.
 */
package com.vellano.account.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dian91.account.R;

/**
 * Tells the user that paying for "pay_content" succeeded.
 */
public class PaymentSuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success_activity);
        ((TextView) findViewById(R.id.payment_success_content)).setText(
                getString(R.string.payment_success_content, getIntent().getStringExtra("pay_content")));
        findViewById(R.id.top_pannel_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
