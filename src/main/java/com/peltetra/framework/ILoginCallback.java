/*
 * UserWxzfbmerge ignores the code given here and passes on only the message.
 */
package com.peltetra.framework;

/**
 * The answer of a channel wrapper's sign-in: a code and a message.
 */
public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
