/*
 * Displays a store's name, address and longitude, latitude from intent extras as three lines of
 * text, for example 西湖店, 杭州市 and 120.5, 30.25, with 0 for missing coordinates.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 门店位置：名称、地址和坐标 */
public class StoreMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("intent_key_name") + "\n"
                + getIntent().getStringExtra("intent_key_address") + "\n"
                + getIntent().getDoubleExtra("intent_key_longitude", 0) + ", "
                + getIntent().getDoubleExtra("intent_key_latitude", 0));
        setContentView(textView);
    }
}
