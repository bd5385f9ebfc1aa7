/*
 * Static checks on recognised text, with no state.
 */
package com.nordania.carrepair.util;

/**
 * Checks the text that a recogniser read.
 */
public class RecogTextChecker {

    /**
     * A VIN is 17 characters of digits and capital letters other than I, O and Q.
     */
    public static boolean isValidVin(String text) {
        // matches tests the whole string, so lower case or spaces fail.
        return text != null && text.matches("[A-HJ-NPR-Z0-9]{17}");
    }
}
