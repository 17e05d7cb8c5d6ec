package com.dl.app.core;

import com.dl.app.config.AppConfig;
import com.ui.config.UiConfig;

/**
 * The app's fixed settings that MainApp hands to the UI layer at start.
 */
public class AppSettings {

    /**
     * Every screen takes the app's configured language; the font scale stays at 1 whatever the
     * system setting.
     */
    public static UiConfig uiConfig = new UiConfig(AppConfig.language, 1.0f);
}
