/*
 * Builds a fixed three-entry list (UHD, HD, SD) for a definition picker from the client's
 * availability map and the current definition value. Helper methods map keys to the numeric values
 * the player uses, and keys or values to display names.
 */
package com.priretor.watch.live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播清晰度信息
 */

public class Pixel {

    public static final String UHD = "UHD";
    public static final String HD = "HD";
    public static final String SD = "SD";
    public static final String AUDIO = "Audio";

    //是否可播放
    public boolean can;
    //清晰度对应的key
    public String key;
    //清晰度对应的显示名
    public String name;
    //清晰度数值
    public int value;
    //是否为选中清晰度
    public boolean is;

    /**
     * Example: with the map {HD=1, SD=1} and definition 2, UHD has can=false and is=false, HD has
     * can=true and is=true, and SD has can=true and is=false; Audio is never listed.
     */
    public static List<Pixel> list(HashMap<String, Integer> _matchDefinition, int definition) {
        List<Pixel> list = new ArrayList<>();
        Pixel pixel = new Pixel();
        pixel.key = UHD;
        pixel.value = e2v(pixel.key);
        pixel.name = e2c(pixel.key);
        // A key counts as playable only when the map holds 1 for it; a null map or a missing key
        // gives 0.
        pixel.can = parseValue(_matchDefinition, pixel.key) == 1;
        pixel.is = pixel.value == definition;
        list.add(pixel);
        pixel = new Pixel();
        pixel.key = HD;
        pixel.value = e2v(pixel.key);
        pixel.name = e2c(pixel.key);
        pixel.can = parseValue(_matchDefinition, pixel.key) == 1;
        pixel.is = pixel.value == definition;
        list.add(pixel);
        pixel = new Pixel();
        pixel.key = SD;
        pixel.value = e2v(pixel.key);
        pixel.name = e2c(pixel.key);
        pixel.can = parseValue(_matchDefinition, pixel.key) == 1;
        // Definition 0 also marks SD as selected.
        pixel.is = pixel.value == definition || definition == 0;
        list.add(pixel);
        return list;
    }

    private static int parseValue(HashMap<String, Integer> map, String key) {
        if (map == null || !map.containsKey(key)) {
            return 0;
        }
        return map.get(key);
    }

    /**
     * Clears the selected mark on every entry of the list.
     */
    public static void is(List<Pixel> list) {
        for (Pixel pixel : list) {
            pixel.is = false;
        }
    }

    public static String e2c(String key) {
        switch (key) {
            case UHD:
                return "超清";
            case HD:
                return "高清";
            case SD:
                return "标清";
            case AUDIO:
                return "音频";
            default:
                return "原画";
        }
    }

    /**
     * Values match the player's definitions: 4 is audio, and any unknown key gives 0.
     */
    public static int e2v(String key) {
        switch (key) {
            case UHD:
                return 3;
            case HD:
                return 2;
            case SD:
                return 1;
            case AUDIO:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        return "Pixel{" +
                "can=" + can +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", is=" + is +
                '}';
    }

    /**
     * Name for a numeric definition from 1 to 3; null for 4, for 0 and for any other value.
     */
    public static String get(int definition) {
        switch (definition) {
            case 1:
                return "标清";
            case 2:
                return "高清";
            case 3:
                return "超清";
            default:
                return null;
        }
    }
}
