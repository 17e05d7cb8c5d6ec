/*
 * Null passes through. For example, "a%20b+c" becomes "a b c", while malformed input such as
 * "100%" comes back unchanged.
 */
package com.utils.common;

import java.net.URLDecoder;

public class CodecUtils {

    /**
     * URL-decodes UTF-8 text; text that cannot be decoded is returned as it is.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
