/*
 * Holds two static server addresses that requests start from; they are not final, so other code
 * can overwrite them at run time.
 */
package com.peltetra.Util;

/**
 * The SDK's default server addresses. WrapperUtil swaps the api key request's host for the
 * developer info's standby_domain_name, and the developer info's order_url replaces url_order.
 */
public class Constants {
	public static String urlApiKey = "http://localhost/apikey";
	public static String url_order = "http://localhost/order";
}
