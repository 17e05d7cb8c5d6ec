/*
 * Builds a context whose configuration carries the app's chosen language, for use in
 * attachBaseContext. wrapContext stores the code in the static field, then picks a path by API
 * level. From N it builds a configuration context with a single-locale LocaleList. Below N it uses
 * applyLocaleLegacy, which reads the static field rather than a parameter. Either path returns the
 * given context unchanged when no locale is found.
 */
package com.ui.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * @FileDescription: 上下文包装器
 */

public class LocaleContextWrapper {
    /**
     * The value is shared by the whole process and overwritten on every wrapContext call.
     */
    public static String language = "idn";

    private static Context applyLocaleLegacy(Context context) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = LocaleResolver.resolveLocale(language);
            if (locale == null) {
                return context;
            }
            // API 17 and above returns a new context. Older versions change the shared Resources
            // in place and return the original context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
                context = context.createConfigurationContext(configuration);
            } else {
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * 上下文包装器 获取Resouce文件
     */
    public static Context wrapContext(Context context, String language) {
        // This assignment has to come first because applyLocaleLegacy reads only the static field.
        LocaleContextWrapper.language = language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        } else {
            return applyLocaleLegacy(context);
        }

    }

    /**
     * 输入语言 替换context
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context;
        }
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        // An empty code uses the system locale. A non-empty unsupported code, such as "fr", also
        // ends at systemLocale through resolveLocale.
        if (TextUtils.isEmpty(language)) {
            locale = LocaleResolver.systemLocale();
        } else {
            locale = LocaleResolver.resolveLocale(language);
        }
        if (locale == null) {
            return context;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The list holds only the chosen locale, replacing the system's preferred-locale list.
            configuration.setLocales(new LocaleList(locale));
        }
        return context.createConfigurationContext(configuration);

    }


}
