/*
 * Reports whether Build exposes a public hasSmartBar method, found by reflection; any lookup
 * exception gives false.
 */
package com.talrevel.stock.live.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class FlymeUtils {
	/**
	 * 判断sdk-method是否存在
	 */
	public static boolean isFlyme() {
		try {
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (final Exception e) {
			return false;
		}
	}
}
