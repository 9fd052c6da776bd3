/*
 * Reads one entry from an Integer-to-String map by walking its entries in the map's own iteration
 * order.
 */
package com.zentalia.futures.util;

import java.util.Map;

public class MathUtils {

    /**
     * Returns the first non-null key met in iteration order, or null when the map is empty or
     * holds only a null key.
     */
    public static Integer getKeyOrNull(Map<Integer, String> map) {
        Integer result = null;
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            result = entry.getKey();
            if (result != null) break;
        }
        return result;
    }

    /**
     * Returns the first non-null value in iteration order, skipping entries whose value is null.
     * An empty map yields null.
     */
    public static String getFirstOrNull(Map<Integer, String> map) {
        String result = null;
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            result = entry.getValue();
            if (result != null) break;
        }
        return result;
    }

}
