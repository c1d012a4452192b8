/*
 * Sends URL-encoded form POSTs, each on a new background thread, then posts the outcome to the
 * main looper. There the optional progress dialog is dismissed before the listener hears
 * onResponse with the body or onError. The post method builds the body, opens the connection with
 * ten-second connect and read timeouts, and treats any status other than 200 as a failure.
 */
package com.peltetra.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Form POSTs of name/value pairs. Each request runs on a thread of its own, named "NetworkUtil",
 * and its answer reaches the listener on the main thread; requestWithDialog shows a progress
 * dialog on the context, an activity, until then.
 */
public class NetworkUtil {
	private static final String TAG = "NetworkUtil";
	/**
	 * Bound to the main looper once, so callbacks run on the UI thread whichever thread made the
	 * request.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private final Context mContext;

	public NetworkUtil(Context context) {
		mContext = context;
	}

	public void requestWithDialog(SdkHttpListener listener, List<BasicNameValuePair> params, String url) {
		// ProgressDialog.show needs an activity context on the main thread; the dialog is
		// indeterminate and not cancelable, so the player can't close it before the answer
		// arrives.
		request(listener, params, url, ProgressDialog.show(mContext, null, "Loading...", true, false));
	}

	public void requestWithOutDialog(SdkHttpListener listener, List<BasicNameValuePair> params, String url) {
		request(listener, params, url, null);
	}

	private void request(final SdkHttpListener listener, final List<BasicNameValuePair> params, final String url,
			final ProgressDialog dialog) {
		new Thread(new Runnable() {
			public void run() {
				// Stays null on any exception, so null is the only sign of failure that the
				// main-thread runnable checks.
				String response = null;
				try {
					response = post(url, params);
				} catch (Exception e) {
					Log.e(TAG, "POST " + url + " failed: " + e);
				}
				// Copied into a final local because the inner runnable may capture only final
				// values.
				final String answer = response;
				sMainHandler.post(new Runnable() {
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (answer == null) {
							listener.onError();
						} else {
							listener.onResponse(answer);
						}
					}
				});
			}
		}, TAG).start();
	}

	private static String post(String url, List<BasicNameValuePair> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			// An "&" goes before every pair but the first, so the pairs a=1 and b=2 give
			// "a=1&b=2".
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// Any status other than 200, other 2xx codes included, throws and so reaches the listener
		// as onError.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IllegalStateException("HTTP " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
