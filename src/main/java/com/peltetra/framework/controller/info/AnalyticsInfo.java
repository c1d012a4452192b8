/*
 * Typed setters that store an analytics event's values through InfoTable.set; RSDKPlatform copies
 * the table and adds the account and the channel before each plug-in sees it.
 */
package com.peltetra.framework.controller.info;

/**
 * An analytics event's values, kept by the keys that the analytics plug-ins read; a null value
 * is left out of the table.
 */
public class AnalyticsInfo extends InfoTable {
	public void setGameUserID(String gameUserId) {
		set("game_user_id", gameUserId);
	}

	public void setGameUserName(String gameUserName) {
		set("game_user_name", gameUserName);
	}

	public void setRoleLevel(String roleLevel) {
		set("role_level", roleLevel);
	}

	public void setRoleVipLevel(String roleVipLevel) {
		set("role_vip_level", roleVipLevel);
	}

	/**
	 * The zone is stored as server_id, the same key that ProductInfo.setZoneId uses.
	 */
	public void setZoneID(String zoneId) {
		set("server_id", zoneId);
	}

	public void setZoneName(String zoneName) {
		set("server_name", zoneName);
	}

	public void setOrderID(String orderId) {
		set("order_id", orderId);
	}

	public void setPrice(String price) {
		set("price", price);
	}

	public void setCoinNum(String coinNum) {
		set("coin_num", coinNum);
	}

	public void setProductType(String productType) {
		set("product_type", productType);
	}

	/**
	 * Stored under "timestamp" without any check of its format.
	 */
	public void setRegistTimestamp(String timestamp) {
		set("timestamp", timestamp);
	}
}
