/*
 * Signs in through WxzfbmergeWrapper for both login and account switch; the two differ only in
 * which success and fail codes go to UserWrapper. When the network is unreachable, the sign-in
 * fails at once without calling the channel.
 */
package com.peltetra.framework;

import android.content.Context;

/**
 * The wxzfbmerge channel's user plug-in: it signs in through WxzfbmergeWrapper, whose login server
 * issues the account, and hands the result to UserWrapper.
 */
public class UserWxzfbmerge implements InterfaceUser {
	private Context mContext;

	public UserWxzfbmerge(Context context) {
		mContext = context;
		WxzfbmergeWrapper.getInstance().initSDK(context, "UserWxzfbmerge", Wrapper.getDeveloperInfo(), this, null);
	}

	public void login() {
		signIn(UserWrapper.ACTION_RET_LOGIN_SUCCESS, UserWrapper.ACTION_RET_LOGIN_FAIL);
	}

	/**
	 * The channel has no switch page: switching is a new sign-in.
	 */
	public void accountSwitch() {
		signIn(UserWrapper.ACTION_RET_ACCOUNTSWITCH_SUCCESS, UserWrapper.ACTION_RET_ACCOUNTSWITCH_FAIL);
	}

	private void signIn(final int successCode, final int failCode) {
		if (!WxzfbmergeWrapper.getInstance().networkReachable(mContext)) {
			UserWrapper.onActionResult(failCode, "network not reachable");
			return;
		}
		WxzfbmergeWrapper.getInstance().userLogin(new ILoginCallback() {
			// The channel's code is dropped; only msg goes on, under the code that the caller
			// chose.
			public void onSuccessed(int code, String msg) {
				UserWrapper.onActionResult(successCode, msg);
			}

			public void onFailed(int code, String msg) {
				UserWrapper.onActionResult(failCode, msg);
			}
		});
	}
}
