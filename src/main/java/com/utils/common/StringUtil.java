/*
 * Text counts as HTML when it holds both '<' and '>' anywhere, so "a < b > c" is rendered by
 * Html.fromHtml too; toDisplayText is an alias of formatText.
 */
package com.utils.common;

import android.text.Html;

/**
 * Display text of server text: HTML is rendered, plain text is kept, null gives "".
 */
public class StringUtil {

    public static CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        if (text.contains("<") && text.contains(">")) {
            return Html.fromHtml(text);
        }
        return text;
    }

    public static CharSequence toDisplayText(String text) {
        return formatText(text);
    }
}
