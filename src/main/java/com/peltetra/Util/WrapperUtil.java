/*
 * Builds form-encoded POST requests for the SDK's servers and hands each one to a NetworkUtil,
 * with a listener wrapper that forwards the result to the caller's SdkHttpListener. The order,
 * payment and identity methods turn the parameter table into JSON and encode it. They sign it by
 * joining the values in sorted key order, adding the developer private_key, and passing the result
 * through a native encoder. Each method that takes a parameter table changes the caller's
 * Hashtable by removing its URL key before any JSON is built, so the URL is never sent or signed.
 * Any exception is printed and reported through listener.onError() instead of being thrown.
 */
package com.peltetra.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WrapperUtil {
	/**
	 * Set by every request method except requestApiKey, which uses a local NetworkUtil. destroy()
	 * sets it back to null.
	 */
	private static NetworkUtil mNetworkUtil = null;
	/**
	 * The caller's table object from the last getPayOrderId or sendPaymentToServer call, so later
	 * changes the caller makes to it show through c_gethash(). It is null until one of them runs.
	 */
	private static Hashtable<String, String> mParamHashtable = null;

	/**
	 * Posts the developer's uApiKey as "uapi_key" to Constants.urlApiKey. If a standby domain is
	 * configured, the host in that URL is swapped for it first. The response goes to an
	 * ApiKeyHttpListener that wraps the caller's listener.
	 */
	public static void requestApiKey(Context context, SdkHttpListener listener) {
		try {
			ArrayList postParams = new ArrayList();
			postParams.add(new BasicNameValuePair("uapi_key", Wrapper.getDeveloperInfo().get("uApiKey")));
			String serverUrl = Constants.urlApiKey;
			NetworkUtil networkUtil = new NetworkUtil(context);

			serverUrl = resolveStandbyUrl(serverUrl);
			networkUtil.requestWithDialog(new ApiKeyHttpListener(listener, context), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	/**
	 * Stops the process with System.exit(0) only when all three hold: the channel is not the
	 * literal 999999, developer info has a privateKey entry, and that entry differs from the
	 * argument. If there is no privateKey entry, the check passes.
	 */
	public static void authPrivateKey(String private_key) {
		if (!Wrapper.getChannelId().equals("999999")) {
			if ((Wrapper.getDeveloperInfo().containsKey("privateKey")) && (!private_key.equals(Wrapper.getDeveloperInfo().get("privateKey")))) {
				Log.e("RSDK", " the params appKey are wrong");

				System.exit(0);
			}
		}
	}

	public static void getAccessToken(Context context, Hashtable<String, String> clientParams, SdkHttpListener listener) {
		try {
			// A non-empty login server from UserWrapper wins; the table's server_url is only the
			// fallback.
			String serverUrl = UserWrapper.getLoginServerIP();
			if (TextUtils.isEmpty(serverUrl)) {
				serverUrl = clientParams.get("server_url");
			}
			Log.d("getLoginServerIP", serverUrl);

			// Removed in both cases, so server_url is never posted.
			clientParams.remove("server_url");
			// Hashtable.put throws NullPointerException on a null value, so a missing private_key
			// or login server id ends in listener.onError().
			clientParams.put("private_key", Wrapper.getDeveloperInfo().get("private_key"));
			clientParams.put("server_id", UserWrapper.getLoginServerId());
			ArrayList postParams = new ArrayList();
			// Parameters are posted in Hashtable iteration order, which is not defined.
			for (String p : clientParams.keySet()) {
				postParams.add(new BasicNameValuePair(p, clientParams.get(p)));
			}
			mNetworkUtil = new NetworkUtil(context);

			mNetworkUtil.requestWithDialog(new UserSdkHttpListener(listener), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	/**
	 * Posts every entry left in the table, unchanged and unsigned, to its server_url.
	 */
	public static void postWithDialog(Context context, Hashtable<String, String> clientParams, SdkHttpListener listener) {
		try {
			String serverUrl = clientParams.get("server_url");
			clientParams.remove("server_url");
			ArrayList postParams = new ArrayList();
			for (String p : clientParams.keySet()) {
				postParams.add(new BasicNameValuePair(p, clientParams.get(p)));
			}
			mNetworkUtil = new NetworkUtil(context);

			mNetworkUtil.requestWithDialog(new ServerHttpListener(listener), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	public static void getPayOrderId(Context context, Hashtable<String, String> clientParams, SdkHttpListener listener) {
		try {
			// Stored before the removals below, but it is the same object, so c_gethash() sees the
			// table without uapi_secret and r_order_url.
			mParamHashtable = clientParams;
			clientParams.remove("uapi_secret");
			String serverUrl = clientParams.get("r_order_url");
			clientParams.remove("r_order_url");
			// Built after both removals, so neither key is in json_data or in the token.
			String jsonString = new JSONObject(clientParams).toString();
			jsonString = nativeEncodeToString(jsonString);

			String[] keyArray = new String[clientParams.size()];
			Object[] tempArray = clientParams.keySet().toArray();
			for (int i = 0; i < tempArray.length; i++) {
				keyArray[i] = tempArray[i].toString();
			}

			// Sorting the keys keeps the signature independent of Hashtable order. For example,
			// {uid=42, amount=6} with private_key k gives "642k": amount comes before uid, and the
			// values are joined with no separator.
			Arrays.sort(keyArray);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keyArray.length; i++) {
				sb.append(clientParams.get(keyArray[i]));
			}
			// If private_key is missing, string concatenation adds the text "null".
			String safeToken = sb.toString() + Wrapper.getDeveloperInfo().get("private_key");
			safeToken = nativeEncodeToken(safeToken);

			ArrayList postParams = new ArrayList();
			postParams.add(new BasicNameValuePair("token", safeToken));
			postParams.add(new BasicNameValuePair("json_data", jsonString));
			postParams.add(new BasicNameValuePair("flag", "custom"));
			postParams.add(new BasicNameValuePair("os", "and"));

			mNetworkUtil = new NetworkUtil(context);
			// A non-empty order_url overwrites the static Constants.url_order for every later
			// call. It is only used when the table had no r_order_url.
			if ((Wrapper.getDeveloperInfo().containsKey("order_url")) && (!TextUtils.isEmpty(Wrapper.getDeveloperInfo().get("order_url")))) {
				Constants.url_order = Wrapper.getDeveloperInfo().get("order_url");
			}
			if (TextUtils.isEmpty(serverUrl)) {
				serverUrl = Constants.url_order;
			}
			if (a_getStatus().equals("on")) {
			}

			Log.d("SERVER_URL_GET_ORDER", serverUrl);

			mNetworkUtil.requestWithDialog(new IAPSdkHttpListener(context, listener), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	/**
	 * Signs the same way as getPayOrderId. The JSON is encoded with platform Base64 and sent as
	 * "data" without the flag/os fields. needDialog chooses whether a progress dialog is shown.
	 */
	public static void sendPaymentToServer(Context context, Hashtable<String, String> clientParams, boolean needDialog, SdkHttpListener listener) {
		try {
			mParamHashtable = clientParams;
			String serverUrl = clientParams.get("server_url");
			clientParams.remove("server_url");
			String jsonString = new JSONObject(clientParams).toString();
			// NO_WRAP: the output has no line breaks. getBytes() uses the platform default charset.
			jsonString = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);

			String[] keyArray = new String[clientParams.size()];
			Object[] tempArray = clientParams.keySet().toArray();
			for (int i = 0; i < tempArray.length; i++) {
				keyArray[i] = tempArray[i].toString();
			}

			Arrays.sort(keyArray);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keyArray.length; i++) {
				sb.append(clientParams.get(keyArray[i]));
			}
			String safeToken = sb.toString() + Wrapper.getDeveloperInfo().get("private_key");
			safeToken = nativeEncodeToken(safeToken);

			ArrayList postParams = new ArrayList();
			postParams.add(new BasicNameValuePair("token", safeToken));
			postParams.add(new BasicNameValuePair("data", jsonString));

			mNetworkUtil = new NetworkUtil(context);

			Log.d("SERVER_URL_GET_ORDER", serverUrl);
			if (needDialog)
				mNetworkUtil.requestWithDialog(new IAPSdkHttpListener(context, listener), postParams, serverUrl);
			else
				mNetworkUtil.requestWithOutDialog(new IAPSdkHttpListener(context, listener), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	/**
	 * Same signing as sendPaymentToServer, but json_data goes through the native encoder. It never
	 * shows a dialog and does not update mParamHashtable.
	 */
	public static void identityAuth(Context context, Hashtable<String, String> identityAuthParams, SdkHttpListener listener) {
		try {
			String serverUrl = identityAuthParams.get("identityAuth_url");
			identityAuthParams.remove("identityAuth_url");
			Log.d("identityAuthParams:", identityAuthParams.toString());

			String jsonString = new JSONObject(identityAuthParams).toString();
			jsonString = nativeEncodeToString(jsonString);

			String[] keyArray = new String[identityAuthParams.size()];
			Object[] tempArray = identityAuthParams.keySet().toArray();
			for (int i = 0; i < tempArray.length; i++) {
				keyArray[i] = tempArray[i].toString();
			}

			Arrays.sort(keyArray);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keyArray.length; i++) {
				sb.append(identityAuthParams.get(keyArray[i]));
			}
			String safeToken = sb.toString() + Wrapper.getDeveloperInfo().get("private_key");
			safeToken = nativeEncodeToken(safeToken);

			ArrayList postParams = new ArrayList();
			postParams.add(new BasicNameValuePair("token", safeToken));
			postParams.add(new BasicNameValuePair("data", jsonString));

			mNetworkUtil = new NetworkUtil(context);

			Log.d("SERVER_URL_identityAuth", serverUrl);
			mNetworkUtil.requestWithOutDialog(new IAPSdkHttpListener(context, listener), postParams, serverUrl);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
	}

	/**
	 * Stored under "status" in the private "switch" preferences. commit() writes
	 * synchronously.
	 */
	public static void c_setStatus(String status) {
		// Failures, such as PluginWrapper having no context, are only printed, so nothing is
		// stored.
		try {
			Log.d("SharedPreferences", status);
			SharedPreferences preferences = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("status", status);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "off" when nothing was stored, and "" only when reading the preferences threw.
	 */
	public static String a_getStatus() {
		String status = "";
		try {
			SharedPreferences preferences = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
			status = preferences.getString("status", "off");
			Log.d("SharedPreferences", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * The raw table from the last payment call, or null if none has run yet.
	 */
	static Hashtable c_gethash() {
		return mParamHashtable;
	}

	public static String resolveStandbyUrl(String url) {
		try {
			String pattern = "([a-zA-Z]+://)([^//]+)([^#]*)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(url);
			while (m.find()) {
				if (Wrapper.getDeveloperInfo().get("standby_domain_name") != null)
					url = m.group(1) + Wrapper.getDeveloperInfo().get("standby_domain_name") + m.group(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Returns the MD5 of the IMEI, ANDROID_ID and serial joined together; a null part adds "null".
	 * getDeviceId() needs READ_PHONE_STATE, and without it a SecurityException escapes to the
	 * caller.
	 */
	public static String getUdid() {
		TelephonyManager tManager = (TelephonyManager) PluginWrapper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tManager.getDeviceId();
		String id = Settings.Secure.getString(PluginWrapper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		String serial = "NO_SERIAL";
		// Below API 9 there is no Build.SERIAL, so the fixed text NO_SERIAL is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			serial = Build.SERIAL;
		}
		return MD5Util.md5(IMEI + id + serial);
	}

	/**
	 * Only clears the shared NetworkUtil; the return value is always null.
	 */
	static NetworkUtil destroy() {
		mNetworkUtil = null;
		return null;
	}

	/**
	 * Native encoder for the json_data of getPayOrderId and identityAuth.
	 */
	private static native String nativeEncodeToString(String text);

	/**
	 * Native transform applied to each signature string before it is posted as "token".
	 */
	private static native String nativeEncodeToken(String text);
}
