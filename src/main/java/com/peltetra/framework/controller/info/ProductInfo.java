/*
 * Setters put each product field under the key that the order request uses; pay passes a copy of
 * the table to the IAP plug-in, which adds uid before asking the order server.
 */
package com.peltetra.framework.controller.info;

/**
 * What is bought, kept as the fields of the order request; a null value leaves its field out.
 */
public class ProductInfo extends InfoTable {
	public void setPrice(String price) {
		set("price", price);
	}

	public void setProductId(String productId) {
		set("product_id", productId);
	}

	public void setProductName(String productName) {
		set("product_name", productName);
	}

	public void setCoinNum(String coinNum) {
		set("coin_num", coinNum);
	}

	public void setProductCount(String productCount) {
		set("product_count", productCount);
	}

	public void setProductType(String productType) {
		set("product_type", productType);
	}

	/**
	 * The zone goes under server_id, as with AnalyticsInfo.setZoneID.
	 */
	public void setZoneId(String zoneId) {
		set("server_id", zoneId);
	}

	public void setGameUserId(String gameUserId) {
		set("game_user_id", gameUserId);
	}

	/**
	 * The role name is stored as game_user_name, the same key that AnalyticsInfo.setGameUserName
	 * fills.
	 */
	public void setRoleUserName(String roleUserName) {
		set("game_user_name", roleUserName);
	}

	public void setRoleLevel(String roleLevel) {
		set("role_level", roleLevel);
	}

	public void setRoleVipLevel(String roleVipLevel) {
		set("role_vip_level", roleVipLevel);
	}

	public void setCurrency(String currency) {
		set("currency", currency);
	}

	public void setPrivateData(String privateData) {
		set("private_data", privateData);
	}
}
