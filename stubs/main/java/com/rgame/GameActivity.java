package com.rgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.platform.PlatformConfig;
import com.game.platform.PlatformQitian;
import com.peltetra.framework.PluginWrapper;

/**
 * Stand-in for the game's Cocos2d-x activity: it shows the splash layout, starts the SDK and hands
 * its life cycle to PluginWrapper.
 */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlatformConfig.getLayoutSplash());
		PlatformQitian.initPlatform(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginWrapper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
}
