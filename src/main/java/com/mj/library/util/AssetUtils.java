/*
 * Reads a whole asset file into a string using the given character encoding, returning the empty
 * string when opening, reading or decoding fails.
 */
package com.mj.library.util;

import android.content.Context;

import java.io.InputStream;

/**
 * 资产操作类
 */
public class AssetUtils {

    /**
     * 读取asset下指定文件的内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param encode   字符编码
     * @return String
     */
    public static String readAssets(Context context, String fileName, String encode) {
        String data = "";
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            // An unsupported encoding name throws here, and it also yields the empty string.
            data = new String(buffer, encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
