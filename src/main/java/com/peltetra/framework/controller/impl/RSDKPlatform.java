/*
 * The singleton the game drives. init keeps the activity, loads the native rsdk library once,
 * hands the private key to WrapperUtil and requests the api key; only when that answers does it
 * create the plug-ins named in the developer info's "plugins" list. login and pay remember the
 * game's listener and hand off to the user or IAP plug-in, whose results come back through
 * UserWrapper and IAPWrapper. The signed-in UserInfo is kept for the anti-addiction query and for
 * analytics. So init must answer before login or pay, and a sign-in must come before
 * antiAddictionQuery.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK as the game sees it. Init creates the plug-ins that the developer info names; login,
 * pay and analytics go to them, and their results come back here to the game's listeners.
 */
public class RSDKPlatform {
	private static final String TAG = "RSDK";
	private static RSDKPlatform sInstance = null;
	/**
	 * Static, so the native library is loaded once per process even if init runs again.
	 */
	private static boolean sLibraryLoaded = false;

	private Activity mActivity;
	private InterfaceUser mUser;
	private InterfaceIAP mIAP;
	private final List<InterfaceAnalytics> mAnalytics = new ArrayList<InterfaceAnalytics>();
	private LoginListener mLoginListener;
	private PayListener mPayListener;
	private UserInfo mUserInfo;

	public static synchronized RSDKPlatform getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKPlatform();
		}
		return sInstance;
	}

	/**
	 * The plug-ins are created once the server has answered the api key request; without that
	 * answer init fails and none is created.
	 */
	public void init(Activity activity, String appKey, String appSecret, String privateKey, final InitListener listener) {
		mActivity = activity;
		PluginWrapper.init(activity);
		if (!sLibraryLoaded) {
			System.loadLibrary("rsdk");
			sLibraryLoaded = true;
		}
		WrapperUtil.authPrivateKey(privateKey);
		// The plug-ins are made only inside the answer callback, so mUser and mIAP stay null until
		// the api key request has answered.
		WrapperUtil.requestApiKey(activity, new SdkHttpListener() {
			public void onResponse(String response) {
				createPlugins();
				listener.onInitSuccess("init success: " + response);
			}

			public void onError() {
				listener.onInitFail("init fail: the api key request got no answer");
			}
		});
	}

	private void createPlugins() {
		// Reset first, so a second init replaces the plug-ins instead of adding to the analytics
		// list.
		mUser = null;
		mIAP = null;
		mAnalytics.clear();
		// "plugins" is a comma list of simple class names in this package, for example
		// "UserWxzfbmerge, IAPWxzfbmerge"; trim allows spaces after the commas, and each class
		// needs a public constructor taking a Context.
		for (String name : Wrapper.getDeveloperInfo().get("plugins").split(",")) {
			try {
				Object plugin = Class.forName("com.peltetra.framework." + name.trim())
						.getConstructor(Context.class).newInstance(mActivity);
				// One object can fill several roles; for user and IAP the last match in the list
				// wins, while analytics plug-ins all accumulate.
				if (plugin instanceof InterfaceUser) {
					mUser = (InterfaceUser) plugin;
				}
				if (plugin instanceof InterfaceIAP) {
					mIAP = (InterfaceIAP) plugin;
				}
				if (plugin instanceof InterfaceAnalytics) {
					mAnalytics.add((InterfaceAnalytics) plugin);
				}
			} catch (Exception e) {
				// A class that fails to load or construct is logged and skipped, so the others
				// still start.
				Log.e(TAG, "plug-in " + name + " not created", e);
			}
		}
	}

	public void login(String params, LoginListener listener) {
		// Replaced on each login; the same listener also receives switch and anti-addiction
		// results.
		mLoginListener = listener;
		mUser.login();
	}

	/**
	 * The result goes to the listener given at login.
	 */
	public void accountSwitch() {
		mUser.accountSwitch();
	}

	/**
	 * A user plug-in's result, as UserWrapper hands it on; a success's msg is the account as
	 * LoginCallbackDataInfo gives it.
	 */
	public void onUserResult(int code, String msg) {
		// Results that arrive before any login are logged and dropped, because there is no
		// listener to tell.
		if (mLoginListener == null) {
			Log.d(TAG, "user result " + code + " before any login: " + msg);
			return;
		}
		switch (code) {
		case UserWrapper.ACTION_RET_LOGIN_SUCCESS:
			// The account JSON is parsed so later calls have the pid;
			// {"pid":"42","access_token":"t"} gives UserInfo("42","t").
			mUserInfo = toUserInfo(msg);
			mLoginListener.onLoginSuccess(mUserInfo);
			break;
		case UserWrapper.ACTION_RET_ACCOUNTSWITCH_SUCCESS:
			mUserInfo = toUserInfo(msg);
			mLoginListener.onAccountSwitchSuccess(msg);
			break;
		case UserWrapper.ACTION_RET_ACCOUNTSWITCH_FAIL:
			mLoginListener.onAccountSwitchFail(msg);
			break;
		// ACTION_RET_LOGIN_FAIL and any unknown code end here as a login failure.
		default:
			mLoginListener.onLoginFail(msg);
		}
	}

	private static UserInfo toUserInfo(String account) {
		try {
			JSONObject json = new JSONObject(account);
			// When pid or access_token is missing, an empty UserInfo is returned, so callers never
			// get null.
			return new UserInfo(json.getString("pid"), json.getString("access_token"));
		} catch (JSONException e) {
			return new UserInfo("", "");
		}
	}

	/**
	 * Asks the identity server about the signed-in account: "adult", "minor", or no certification.
	 */
	public void antiAddictionQuery() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("identityAuth_url", Wrapper.getDeveloperInfo().get("identityAuth_url"));
		// mUserInfo is set only by a login or switch success, so this query needs an earlier
		// successful sign-in.
		params.put("pid", mUserInfo.getUserId());
		WrapperUtil.identityAuth(mActivity, params, new SdkHttpListener() {
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// status is empty when absent, so an answer with code 0 and no status counts
					// as no certification; a non-zero code is handled like no answer and only
					// logged.
					String status = json.optString("status");
					if (json.optInt("code", -1) != 0) {
						onError();
					} else if (status.equals("adult")) {
						mLoginListener.onAntiAddictionQueryAdult(response);
					} else if (status.equals("minor")) {
						mLoginListener.onAntiAddictionQueryNoAdult(response);
					} else {
						mLoginListener.onAntiAddictionQueryNoCertification(response);
					}
				} catch (JSONException e) {
					onError();
				}
			}

			public void onError() {
				Log.e(TAG, "anti-addiction query failed");
			}
		});
	}

	/** The wxzfbmerge channel has no floating toolbar. */
	public void showToolBar(int place) {
	}

	/** The wxzfbmerge channel has no floating toolbar. */
	public void hideToolBar() {
	}

	/**
	 * The wxzfbmerge channel has no exit page, so the game asks the player.
	 */
	public void exit(ExitListener listener) {
		listener.onGameExit();
	}

	public void pay(ProductInfo productInfo, PayListener listener) {
		mPayListener = listener;
		// Marked as paying before the plug-in starts; IAPWrapper clears the flag with the result.
		RSDKStatus.isPaying = true;
		RSDKStatus.lastPayTime = System.currentTimeMillis();
		// The plug-in gets a copy from toHashtable, so its additions do not change productInfo.
		mIAP.payForProduct(productInfo.toHashtable());
	}

	/**
	 * An IAP plug-in's result, as IAPWrapper hands it on.
	 */
	public void onPayResult(int code, String msg) {
		// Only PAYRESULT_SUCCESS counts as success; every other code goes to onPayFail.
		if (code == IAPWrapper.PAYRESULT_SUCCESS) {
			mPayListener.onPaySuccess(msg);
		} else {
			mPayListener.onPayFail(msg);
		}
	}

	public void registAnalytics(AnalyticsInfo info) {
		logEvent("completed_registration", info);
	}

	public void loginAnalytics(AnalyticsInfo info) {
		logEvent("completed_login", info);
	}

	public void updateAnalytics(AnalyticsInfo info) {
		logEvent("level_achieved", info);
	}

	public void payAnalytics(AnalyticsInfo info) {
		logEvent("completed_pay", info);
	}

	/**
	 * Each plug-in gets its own table: the info's values, the signed-in account and the channel.
	 */
	private void logEvent(String eventId, AnalyticsInfo info) {
		for (InterfaceAnalytics analytics : mAnalytics) {
			// A fresh table for each plug-in, so one plug-in's changes don't leak into another's.
			Hashtable<String, String> params = info.toHashtable();
			// Before any sign-in, no platform_user_id is added; the channel key is always added.
			if (mUserInfo != null) {
				params.put("platform_user_id", mUserInfo.getUserId());
			}
			params.put("channel", RSDK.getSubAppId());
			analytics.logEvent(eventId, params);
		}
	}
}
