/*
 * Holds a language key and a font scale. apply pushes the language into LocaleContextWrapper's
 * static field and writes the font scale into the app's Resources configuration.
 */
package com.ui.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ui.locale.LocaleContextWrapper;

/**
 * The app's fixed UI settings: the language screens are wrapped with and the font scale, which
 * does not follow the system's. apply() runs at start and on every configuration change.
 */
public class UiConfig {
    /** A LocaleResolver key ("en", "zh", "idn"); empty keeps LocaleContextWrapper's. */
    public String language;
    public float fontScale = 1.0f;

    public UiConfig(String language, float fontScale) {
        this.language = language;
        this.fontScale = fontScale;
    }

    public static void apply(Context app, UiConfig config) {
        // Null arguments make apply a no-op.
        if (app == null || config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.language)) {
            LocaleContextWrapper.language = config.language;
        }
        Resources resources = app.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration is written only on a change; for example, a system scale of 1.3 with
        // fontScale 1.0 is set back to 1.0.
        if (configuration.fontScale != config.fontScale) {
            configuration.fontScale = config.fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
