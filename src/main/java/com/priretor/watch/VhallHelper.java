/*
 * Maps a definition code from 1 to 4 to a key, then reports that definition as available only when
 * the map holds 1 for that key. It also supplies fixed watcher identity values.
 */
package com.priretor.watch;

import android.content.Context;

import java.util.HashMap;

public class VhallHelper {

    public static boolean isDefinitionAvailable(int definition, HashMap<String, Integer> map) {
        String key;
        switch (definition) {
            case 1:
                key = "SD";
                break;
            case 2:
                key = "HD";
                break;
            case 3:
                key = "UHD";
                break;
            case 4:
                key = "Audio";
                break;
            default:
                // Any other code is unavailable, and it is rejected even before the map is
                // checked.
                return false;
        }
        if (map == null) {
            return false;
        }

        if (!map.containsKey(key)) {
            return false;
        }

        // For definition 2, a map of {"HD":1} gives true and {"HD":0} gives false. A key whose
        // value is null throws NullPointerException on unboxing.
        return map.get(key) == 1;
    }

    public static String watcherID(Context context) {
        // The context is not used, and every caller gets the same id.
        return "3333";
    }

    public static String watcherName() {
        // This builds the fixed name "Android_v1.0_user".
        return String.format("Android_v%s_user", "1.0");
    }
}
