/*
 * A social plug-in: friend lists and invitations are keyed string maps, alongside debug mode and
 * version queries.
 */
package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/**
 * A social plug-in. Its asynchronous answers go to SocialWrapper.onSocialResult.
 */
public interface InterfaceSocial {
	void setDebugMode(boolean debug);

	String getPluginVersion();

	String getSDKVersion();

	Vector<Map<String, String>> getFriends(Map<String, String> friendsListMap);

	String inviteFriend(Map<String, String> invitInfo);
}
