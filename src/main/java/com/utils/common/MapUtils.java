/*
 * Copies a string map into a new HashMap, so the caller's map is never changed and a null input
 * gives an empty map that can be written to.
 */
package com.utils.common;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * A new map with the same entries; null values become "" and null keys are dropped.
     */
    public static Map<String, String> copy(Map<String, String> map) {
        Map<String, String> copy = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    copy.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return copy;
    }
}
