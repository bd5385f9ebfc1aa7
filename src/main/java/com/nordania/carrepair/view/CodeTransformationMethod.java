/*
 * Changes each letter's case at display time through ReplacementTransformationMethod, which
 * replaces every char found in getOriginal with the char at the same index in getReplacement.
 */
package com.nordania.carrepair.view;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a code's letters in upper case (true) or in lower case (false); the text itself keeps
 * what was typed.
 */
public class CodeTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean upperCase;

    public CodeTransformationMethod(boolean upperCase) {
        this.upperCase = upperCase;
    }

    @Override
    protected char[] getOriginal() {
        // With true, lower case maps to upper: 'a' at index 0 shows as 'A'. With false, the
        // mapping is reversed.
        return upperCase ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return upperCase ? UPPER : LOWER;
    }
}
