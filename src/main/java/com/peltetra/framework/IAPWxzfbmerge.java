/*
 * Starts a pay by asking the order server, through WrapperUtil, with the product fields plus the
 * signed-in uid. It then opens PayActivity with the returned order's id, name and price. Every
 * failure before the page opens goes to IAPWrapper as PAYRESULT_FAIL, and isPayUIShowing is set
 * only after the page is launched.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.controller.RSDKStatus;
import com.wxzfbmerge.pay.PayActivity;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wxzfbmerge channel's IAP plug-in: it asks the order server for an order, then opens the
 * channel's pay page for result; WxzfbmergeWrapper answers when the page closes.
 */
public class IAPWxzfbmerge implements InterfaceIAP {
	private Context mContext;

	public IAPWxzfbmerge(Context context) {
		mContext = context;
		// The channel SDK starts when the plug-in is created, with this plug-in and no login
		// callback.
		WxzfbmergeWrapper.getInstance().initSDK(context, "IAPWxzfbmerge", Wrapper.getDeveloperInfo(), this, null);
	}

	public void payForProduct(Hashtable<String, String> productInfo) {
		// Works on a copy, so adding the uid leaves the caller's table unchanged.
		Hashtable<String, String> params = new Hashtable<String, String>(productInfo);
		params.put("uid", WxzfbmergeWrapper.getInstance().getUserID());
		WrapperUtil.getPayOrderId(mContext, params, new SdkHttpListener() {
			public void onResponse(String response) {
				try {
					JSONObject order = new JSONObject(response);
					if (order.optInt("code", -1) != 0) {
						IAPWrapper.onPayResult(IAPWxzfbmerge.this, IAPWrapper.PAYRESULT_FAIL, response);
						return;
					}
					// mContext must be an Activity for startActivityForResult; the PAYACTIVITY
					// request code lets WxzfbmergeWrapper match the result when the page closes.
					Intent intent = new Intent(mContext, PayActivity.class);
					intent.putExtra("order_id", order.getString("order_id"));
					intent.putExtra("product_name", order.getString("product_name"));
					intent.putExtra("price", order.getString("price"));
					((Activity) mContext).startActivityForResult(intent, WxzfbmergeWrapper.getInstance().PAYACTIVITY);
					RSDKStatus.isPayUIShowing = true;
				} catch (JSONException e) {
					// A missing order field ends in the same failure as getting no answer at all.
					onError();
				}
			}

			public void onError() {
				IAPWrapper.onPayResult(IAPWxzfbmerge.this, IAPWrapper.PAYRESULT_FAIL, "order request failed");
			}
		});
	}
}
