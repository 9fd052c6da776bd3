/*
 * Reads and resets the light-skin flag stored in the "LANYISTR" shared-preferences file. Both
 * methods start by calling initSPUtils, which creates the preferences wrapper once and keeps it in
 * a static field.
 */
package com.zentalia.futures.util;

import com.zentalia.futures.AppContext;
import com.zentalia.library.utils.SPUtils;

public class SkinUtils {
    private static SPUtils spUtils;

    private static void initSPUtils(){
        // Lazy creation needs AppContext.getContext() to be ready by the time of the first call.
        if (spUtils == null)
            spUtils = new SPUtils(AppContext.getContext(), "LANYISTR");
    }

    /**
     * 判断是否是浅色背景
     * @return 返回是否是浅色背景
     */
    public static boolean isLightSkin(){
        initSPUtils();
        return spUtils.getBoolean("lightSkin", false);
    }

    /**
     * 清除背景缓存
     */
    public static void clear(){
        initSPUtils();
        // Writes false instead of removing the key, so isLightSkin returns false afterwards, just
        // as it would before any value was stored.
        spUtils.putBoolean("lightSkin", false);
    }
}
