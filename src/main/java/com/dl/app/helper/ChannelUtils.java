/*
 * Reads the channel through the application held by AppContext and returns "" before one is set.
 * It falls back to the bundled string resource when the meta-data value is missing or empty.
 */
package com.dl.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dl.app.R;
import com.dl.app.util.AppInfo;
import com.ui.context.AppContext;

/**
 * 渠道号：manifest meta-data "UMENG_CHANNEL" when set, else the APP_CHANNEL_NAME string.
 */
public class ChannelUtils {

    public static String getChannel() {
        Context context = AppContext.getApplication();
        if (context == null) {
            return "";
        }
        String channel = AppInfo.getMetaData(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = context.getString(R.string.APP_CHANNEL_NAME);
        }
        return channel;
    }
}
