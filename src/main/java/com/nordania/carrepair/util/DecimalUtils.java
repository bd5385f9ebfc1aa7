/*
 * Parses loosely formatted number strings and treats null, empty and "null" as 0.
 */
package com.nordania.carrepair.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalUtils {
    /**
     * The "#.00" pattern always gives two decimals, e.g. 3.456 becomes "3.46" with HALF_EVEN
     * rounding. The separator is always a dot, whatever the device's locale.
     */
    private static  DecimalFormat decimalFormat=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    public static BigDecimal toBigDecimal(String values) {
        if (TextUtils.isEmpty(values) || values.equals("null") || values.equals("")) {
            values = "0";
        }
        // Every % sign is removed, so "12.5%" ends as 12.50. Any other non-numeric text makes
        // parseDouble throw NumberFormatException.
        values = values.replace("%", "");
        double number = Double.parseDouble(values);
        // For 0.5 the pattern gives ".50", which BigDecimal reads as 0.50; for 0 it gives ".00",
        // read as 0.00.
        String value = decimalFormat.format(number);

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_UNNECESSARY);

        return  bigDecimal ;
    }

    public static Integer toInteger(String value) {
        if (TextUtils.isEmpty(value) || value.equals("null") || value.equals("")) {
            value = "0";
        }
        // Truncates rather than rounds: "12.9" gives 12 and "-3.7" gives -3.
        if (value.contains(".")) {
            value = value.substring(0, value.indexOf("."));
        }

        // Any text that parseInt rejects returns 0, such as ".5" (empty after truncation), "abc",
        // or a value outside the int range.
        int i = 0;
        try {
            i = Integer.parseInt(value);
        } catch (Exception e) {
            // not a number: keep 0
        }

        return i;

    }
}
