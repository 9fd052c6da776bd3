/*
 * Shared keys for passing values between screens through an argument Bundle.
 */
package com.zentalia.futures.constant;

public class BundleConstant {
	public static final String KEY = "key";
	public static final String STRATEGY_TYPE = "strategyType";
	public static final String STRATEGY_ID = "strategyID";
}
