/*
 * Converts between byte arrays and uppercase hex text, formats byte counts with a binary unit,
 * drains input streams into memory, and turns dp into pixels. The size constants are powers of
 * 1024. Both stream helpers hand the stream to CloseUtils.closeIO in a finally block, whether
 * reading succeeds or fails; inputStream2Bytes builds on inputStream2Stream.
 */
package com.mj.library.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 转换工具类
 */
public class ConvertUtils {

    /**
     * 字节
     */
    public static final int BYTE = 1;
    /**
     * KB与Byte的倍数
     */
    public static final int KB = 1024;
    /**
     * MB与Byte的倍数
     */
    public static final int MB = 1048576;
    /**
     * GB与Byte的倍数
     */
    public static final int GB = 1073741824;

    private ConvertUtils() {

        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String bytes2HexString(byte[] bytes) {

        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        if (length <= 0) {
            return null;
        }
        // Two characters per byte: length << 1 doubles the count, e.g. 3 bytes give 6 characters.
        char[] chars = new char[length << 1];
        for (int i = 0, j = 0; i < length; i++) {
            // High nibble: for byte 0xAB (stored as -85), 0xF0 & b is 0xA0, and shifting right by
            // 4 gives 10, which is 'A'; masking with 0x0F afterwards drops any sign bits.
            chars[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4 & 0x0F];
            // Low nibble: 0x0F & 0xAB is 11, giving 'B', so the byte prints as "AB".
            chars[j++] = HEX_DIGITS[0x0F & bytes[i]];
        }
        return new String(chars);
    }

    static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 16进制字符串转字节数组
     *
     * @param hexString 十六进制字符串
     * @return 字符数组
     */
    public static byte[] hexString2Bytes(String hexString) {

        // Null or blank text gives null rather than an empty array.
        if (hexString == null || hexString.trim().length() == 0) {
            return null;
        }
        int len = hexString.length();
        // Odd-length text is padded with a leading '0', e.g. "ABC" becomes "0ABC" and decodes to
        // {0x0A, 0xBC}.
        if (len % 2 != 0) {
            hexString = "0" + hexString;
            len = len + 1;
        }
        // Upper-casing lets 'a' to 'f' decode; any other non-hex character makes hex2Dec throw
        // IllegalArgumentException.
        char[] hexBytes = hexString.toUpperCase().toCharArray();
        byte[] ret = new byte[len >> 1];
        for (int i = 0; i < len; i += 2) {
            // For "7F": hex2Dec('7') is 7, shifted left 4 gives 0x70, OR with 0xF gives 0x7F,
            // which is 127.
            ret[i >> 1] = (byte) (hex2Dec(hexBytes[i]) << 4 | hex2Dec(hexBytes[i + 1]));
        }

        return ret;
    }

    /**
     * 十六进制字符转为十进制数字
     *
     * @param hexChar 字符串
     * @return 十进制数字
     */
    private static int hex2Dec(char hexChar) {

        if (hexChar >= '0' && hexChar <= '9') {
            return hexChar - '0';
        } else if (hexChar >= 'A' && hexChar <= 'F') {
            return hexChar - 'A' + 10;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize 以byte为单位的文件大小
     * @return 格式化后的文件大小（单位/保留3位小数）
     */
    public static String formatFileSize(long fileSize) {

        // Negative sizes return a message string rather than a formatted size.
        if (fileSize < 0) {
            return "shouldn't be less than zero!";
        } else if (fileSize < KB) {
            return String.format(Locale.getDefault(), "%.3fB", (double) fileSize);
        } else if (fileSize < MB) {
            // Each branch divides by the unit below the next threshold, e.g. 1536 bytes gives 1536
            // / 1024 = 1.5, printed as "1.500KB"; the decimal separator follows the default
            // locale.
            return String.format(Locale.getDefault(), "%.3fKB", (double) fileSize / KB);
        } else if (fileSize < GB) {
            return String.format(Locale.getDefault(), "%.3fMB", (double) fileSize / MB);
        } else {
            // Anything of 1 GB or more stays in GB, e.g. 2147483648 bytes gives "2.000GB".
            return String.format(Locale.getDefault(), "%.3fGB", (double) fileSize / GB);
        }
    }

    /**
     * @param is 输入流
     * @return ByteArrayOutputStream
     */
    public static ByteArrayOutputStream inputStream2Stream(InputStream is) {
        if (is == null) return null;
        try {
            int count;
            // Reads in 1024-byte chunks until read returns -1 at the end of the stream, copying
            // only the count actually read.
            byte[] buf = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((count = is.read(buf, 0, 1024)) != -1) {
                baos.write(buf, 0, count);
            }
            return baos;
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives null; the finally block still runs.
            return null;
        } finally {
            CloseUtils.closeIO(is);
        }
    }

    /**
     * 输入流转字节数组
     *
     * @param is 输入流
     * @return 字节数组
     */
    public static byte[] inputStream2Bytes(InputStream is) {
        if (is == null) return null;
        ByteArrayOutputStream os = inputStream2Stream(is);
        // A null from inputStream2Stream, which means a read error, passes through as null.
        return os == null ? null : os.toByteArray();
    }

    /**
     * 转px
     *
     * @param dpValue dp
     * @param context 上下文
     * @return px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
