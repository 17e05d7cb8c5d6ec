/*
 * Parses the trimmed text as a decimal int, so " 42 " gives 42; anything else, including overflow,
 * falls back to 0.
 */
package com.utils.common;

public class NumberUtils {

    /**
     * 0 for null or text that is not an int.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
