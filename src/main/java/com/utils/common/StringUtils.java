/*
 * Null-tolerant string helpers for empty checks, a URL scheme test and masking; none of them
 * throws on null input.
 */
package com.utils.common;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Replaces the characters from start to end (both included) with '*'; null gives "".
     */
    public static String mask(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text);
        // Bounds are clamped: mask("123456", 2, 3) gives "12**56", a negative start begins at 0,
        // an end past the last index stops there, and end < start changes nothing.
        for (int i = Math.max(start, 0); i <= end && i < builder.length(); i++) {
            builder.setCharAt(i, '*');
        }
        return builder.toString();
    }

    /**
     * Never null: null gives "".
     */
    public static String normalize(String text) {
        return text == null ? "" : text;
    }
}
