/*
 * Sits between the user plug-ins and the login server. A plug-in builds its request table here,
 * sends it through WrapperUtil, parses the answer into an account, and reports its result on to
 * RSDKPlatform's onUserResult. The server address and id are read from the developer info on each
 * call.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login server's side of a user plug-in: where it is, what is posted to it, how its answer is
 * read, and the hand-on of a user plug-in's result to RSDKPlatform's LoginListener.
 */
public class UserWrapper {
	/** The codes of the results; 2 and 5 are the ones the channel wrappers answer a sign-in with. */
	public static final int ACTION_RET_LOGIN_SUCCESS = 2;
	public static final int ACTION_RET_LOGIN_FAIL = 5;
	public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS = 12;
	public static final int ACTION_RET_ACCOUNTSWITCH_FAIL = 13;

	/**
	 * These keys match the parameters of getAccessTokenInfo by index; both hold 13 entries, and
	 * reordering either one breaks the mapping.
	 */
	private static final String[] ACCESS_TOKEN_KEYS = { "sdkserver_name", "token", "refresh_token", "pid",
			"nickname", "user_type", "custom_data", "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3" };

	public static String getLoginServerIP() {
		return Wrapper.getDeveloperInfo().get("login_server");
	}

	public static String getLoginServerId() {
		return Wrapper.getDeveloperInfo().get("login_server_id");
	}

	/**
	 * The fields of a login request, by the names the login server reads. No value may be null.
	 */
	public static Hashtable<String, String> getAccessTokenInfo(String sdkserver_name, String token, String refresh_token,
			String pid, String nickname, String user_type, String custom_data, String login_time, String sign,
			String platform_sdk_data, String ext1, String ext2, String ext3) {
		// A null value would make Hashtable.put throw NullPointerException, which is why no
		// argument may be null.
		String[] values = { sdkserver_name, token, refresh_token, pid, nickname, user_type, custom_data, login_time,
				sign, platform_sdk_data, ext1, ext2, ext3 };
		Hashtable<String, String> params = new Hashtable<String, String>();
		// values has the same length as ACCESS_TOKEN_KEYS, so each parameter lands under its own
		// name; for example, values[1] goes under "token".
		for (int i = 0; i < values.length; i++) {
			params.put(ACCESS_TOKEN_KEYS[i], values[i]);
		}
		return params;
	}

	public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
		WrapperUtil.getAccessToken(context, params, listener);
	}

	/**
	 * The login server answers {"code":0,"data":{"pid","pid_prefix","user_type","access_token"}};
	 * any other code, or an answer that is not of that form, gives null.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optInt gives -1 when the code is missing or not a number, so such answers return
			// null instead of throwing.
			if (json.optInt("code", -1) != 0) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			LoginCallbackDataInfo info = new LoginCallbackDataInfo();
			// pid and access_token are required and throw when absent; pid_prefix and user_type
			// fall back to empty strings.
			info.pid = data.getString("pid");
			info.pid_prefix = data.optString("pid_prefix");
			info.user_type = data.optString("user_type");
			info.access_token = data.getString("access_token");
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Codes are passed on unchanged; RSDKPlatform treats ACTION_RET_LOGIN_FAIL and any unknown
	 * code as a login failure.
	 */
	public static void onActionResult(int code, String msg) {
		RSDKPlatform.getInstance().onUserResult(code, msg);
	}
}
