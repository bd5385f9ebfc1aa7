package com.mj.library.util;

import android.util.Base64;

/**
 * Base64编解码工具类
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
