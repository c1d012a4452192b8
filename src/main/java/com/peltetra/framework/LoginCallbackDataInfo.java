/*
 * The account as four string fields, serialized to JSON.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account that the login server issued. toString() gives it as JSON, the message of a login
 * success that RSDKPlatform reads back.
 */
public class LoginCallbackDataInfo {
	/**
	 * Every field starts as an empty string, so toString emits all four keys unless code sets one
	 * to null.
	 */
	public String pid = "";
	public String pid_prefix = "";
	public String user_type = "";
	public String access_token = "";

	@Override
	public String toString() {
		try {
			return new JSONObject().put("pid", pid).put("pid_prefix", pid_prefix)
					.put("user_type", user_type).put("access_token", access_token).toString();
		} catch (JSONException e) {
			// If the empty object is returned, RSDKPlatform's toUserInfo cannot read pid from it
			// and falls back to an empty UserInfo.
			return "{}";
		}
	}
}
