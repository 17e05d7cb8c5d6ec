/*
 * Maps app language codes to Locale objects and falls back to the system's preferred locale for
 * any other code. For example, "en" gives English, "idn" gives Indonesian and "fr" gives
 * systemLocale().
 */
package com.ui.locale;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleResolver {

    /**
     * Keys are the only codes isSupported accepts. "idn" maps to Indonesian, ISO code "id".
     */
    private static Map<String, Locale> localeMap = new HashMap<String, Locale>(7) {
        {
            put("en", Locale.ENGLISH);
            put("zh", Locale.SIMPLIFIED_CHINESE);
            put("idn", new Locale("id"));
        }
    };

    public static boolean isSupported(String language) {
        return localeMap.containsKey(language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale resolveLocale(String language) {
        if (isSupported(language)) {
            return localeMap.get(language);
        }
        return systemLocale();
    }

    /**
     * 获取默认本地化设置
     */
    public static Locale systemLocale() {
        // From N this is the first entry of the user's preferred-locale list. Earlier versions use
        // the JVM default locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }
}
