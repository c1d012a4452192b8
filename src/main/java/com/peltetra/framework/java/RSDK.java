/*
 * Keeps no copy of its own: every call looks sub_app_id up in the developer info again.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.Wrapper;

/**
 * The game's ids on its channel, from the developer info.
 */
public class RSDK {
	public static String getSubAppId() {
		return Wrapper.getDeveloperInfo().get("sub_app_id");
	}
}
