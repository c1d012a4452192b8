package com.wxzfbmerge.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the wxzfbmerge channel's pay page (billing): it shows the order and takes no
 * payment, so it closes unpaid (RESULT_CANCELED).
 */
public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView order = new TextView(this);
		order.setText("Order " + getIntent().getStringExtra("order_id") + ": "
				+ getIntent().getStringExtra("product_name") + ", " + getIntent().getStringExtra("price") + " CNY");
		setContentView(order);
		setResult(RESULT_CANCELED);
	}
}
