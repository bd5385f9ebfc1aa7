/*
 * Splits on commas and keeps only the non-empty pieces, so trailing or doubled commas add no
 * entries.
 */
package com.nordania.carrepair.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the ranked id string of a stroke, such as "17,3,2,", into the list of ids in that order.
 */
class ResultParser {

    static List<String> parse(String rankedIds) {
        List<String> ids = new ArrayList<>();
        // split drops trailing empty pieces and the check below removes inner ones; "" gives an
        // empty list, and null throws.
        for (String id : rankedIds.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }
}
