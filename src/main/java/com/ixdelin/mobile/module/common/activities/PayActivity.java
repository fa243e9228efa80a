/*
 * Shows one pay button for an order passed by intent. A tap hands payType, orderId, bilNum and the
 * price to PaySdk. On success it opens the callback URL in the web host and closes; otherwise it
 * shows a toast.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.ixdelin.mobile.module.common.h.LogUtils;

import java.util.Locale;

import standin.PaySdk;

/** 订单支付，成功后打开回调页面 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        long price = intent.getLongExtra("order_price", 0);   // 单位：分
        setTitle(intent.getStringExtra("order_subject"));
        Button payButton = new Button(this);
        // Fen are turned into yuan with two decimals, so 1234 shows as 支付 ¥12.34 and a missing
        // price shows 0.00.
        payButton.setText(String.format(Locale.CHINA, "支付 ¥%.2f", price / 100.0));
        payButton.setOnClickListener(v -> {
            if (PaySdk.pay(intent.getIntExtra("payType", 0), intent.getStringExtra("orderId"),
                    intent.getStringExtra("bilNum"), price)) {
                startActivity(new Intent(this, ThridPayWebViewActivity.class)
                        .putExtra("intent_key_url", intent.getStringExtra("callback_url")));
                // Closed so that backing out of the callback page does not return to the pay
                // button.
                finish();
            } else {
                LogUtils.showMessage(this, "支付未完成");
            }
        });
        setContentView(payButton);
    }
}
