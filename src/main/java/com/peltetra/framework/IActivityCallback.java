/*
 * Life-cycle hooks of the host activity that plug-ins implement; PluginWrapper itself forwards
 * only onResume, onStop and onActivityResult to them.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's life cycle as plug-ins see it; they register one with
 * PluginWrapper.setActivityCallback.
 */
public interface IActivityCallback {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	/**
	 * Every registered callback receives every forwarded result, so each plug-in must check
	 * requestCode for its own.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();

	void onWindowFocusChanged(boolean hasFocus);
}
