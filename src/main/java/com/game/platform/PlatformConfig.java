/*
 * Supplies the three key strings that initPlatform passes to SDK init, and the splash layout
 * resource id.
 */
package com.game.platform;

import com.rgame.R;

public class PlatformConfig {

	public static String APP_KEY = "YOUR_APP_KEY";
	
	public static int getLayoutSplash(){
		return R.layout.sevenga_fragment_login_two;
	}
	public static String APP_SECRET = "YOUR_APP_SECRET";
	public static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

}
