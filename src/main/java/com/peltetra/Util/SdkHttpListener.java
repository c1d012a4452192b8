/*
 * A callback for one NetworkUtil request; exactly one of its two methods is called for each
 * request.
 */
package com.peltetra.Util;

/**
 * The answer to a request of NetworkUtil, on the main thread: the body, or onError when the
 * server could not be reached or did not answer 200.
 */
public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
