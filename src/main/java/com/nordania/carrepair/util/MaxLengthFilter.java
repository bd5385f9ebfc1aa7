package com.nordania.carrepair.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits length where characters up to 0xFF count 1 and all others count 2. For example, with a
 * max of 4, "ab" plus one CJK character fills it.
 */
public class MaxLengthFilter implements InputFilter {
    int mMaxLength;
    public MaxLengthFilter(int maxLength){
        mMaxLength = maxLength ;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 原字符串长度（非单字节字符计为2）
        int sourceCount = 0;
        int sourceDoubleCount = 0;
        int sourceIndex = 0;
        // The loop stops one character past the limit, which is why index minus 1 is used to
        // truncate below. The range being replaced (dstart to dend) is not counted.
        while (sourceCount + sourceDoubleCount * 2 <= mMaxLength && sourceIndex < dest.length()) {
            char charAt = dest.charAt(sourceIndex++);
            if (sourceIndex > dstart && sourceIndex <= dend) {
                continue;
            } else if (charAt <= 0xFF) {
                sourceCount++;
            } else {
                sourceDoubleCount++;
            }
        }
        // If the kept text already exceeds the limit, nothing is inserted (a deletion still
        // goes through).
        if (sourceCount + sourceDoubleCount * 2 > mMaxLength) {
            return "";
        }
        // 新字符串的长度
        int inputCount = 0;
        int inputDoubleCount = 0;
        int inputIndex = 0;
        while (sourceCount + sourceDoubleCount * 2 + inputCount + inputDoubleCount * 2 <= mMaxLength && inputIndex < source.length()) {
            char charAt = source.charAt(inputIndex++);
            if (charAt <= 0xFF) {
                inputCount++;
            } else {
                inputDoubleCount++;
            }
        }
        // Keeps only the part of the input that fits. Returning null accepts the input unchanged.
        if ((sourceCount + sourceDoubleCount * 2 + inputCount + inputDoubleCount * 2) > mMaxLength) {
            return source.subSequence(0, inputIndex-1);
        }
        return null;
    }
}
