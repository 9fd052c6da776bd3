/*
 * Encodes a string as reversible Base64 text. Because padding is dropped, the output length need
 * not be a multiple of four; for example, 4 bytes give 6 characters.
 */
package com.zentalia.library.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 与服务端约定的编码：UTF-8 字节的 Base64，URL 安全字母表（'-' 与 '_'），无填充、不换行。
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * 编码 s；null 或空串得到空串。
     */
    public static String encryptMode(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
