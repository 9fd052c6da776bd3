/*
 * Base service URLs. Each ends with a slash, so relative endpoint paths can be appended directly.
 */
package com.zentalia.futures.constant;

public class QiHuoTaoConstant {
	public static final String API_TRADES_URL = "https://trade-api.example/tradeAcc/";
	public static final String API_TRADES_CLOUD_SHEET_URL = "https://trade-api.example/cloud/";
	public static final String API_USER_URL = "https://user-api.example/";
	public static final String API_VIR_URL = "https://sim-api.example/";
}
