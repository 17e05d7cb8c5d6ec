/*
 * Callbacks from the debug screens to the host app for lifecycle and submitted URLs.
 */
package com.velmerex.debugegg;

import android.app.Activity;

public interface DebugListener {

    void onActivityCreate(Activity activity);

    void onUrlSubmit(String url);

    void onActivityDestroy(Activity activity);

}
