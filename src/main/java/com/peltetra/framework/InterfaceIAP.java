package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A channel's IAP plug-in. Its results go to IAPWrapper.onPayResult.
 */
public interface InterfaceIAP {
	/**
	 * productInfo holds ProductInfo's entries; the plug-in may add to its own copy only.
	 */
	void payForProduct(Hashtable<String, String> productInfo);
}
