/*
 * Singleton linking the debug screens to the host app. It holds the listeners the activities call,
 * a context, and the flag DebugActivity shows as its checkbox state. Both listeners must be set
 * before DebugActivity opens, because they are called without a null check.
 */
package com.velmerex.debugegg;

import android.content.Context;
import android.content.Intent;

import com.velmerex.debugegg.activity.DebugActivity;

public class DebugManager {

    private static DebugManager instance;
    public DebugListener listener;
    public Context context;
    public EnvironmentListener environmentListener;
    /**
     * Starts as true; toggling the checkbox does not write back here, it only notifies
     * environmentListener.
     */
    public boolean useTestEnvironment = true;


    public static DebugManager getInstance() {
        if (instance == null) {
            instance = new DebugManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void openDebugActivity(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses the instance if
        // it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setListener(DebugListener listener) {
        this.listener = listener;
    }

    public void setEnvironmentListener(EnvironmentListener listener) {
        this.environmentListener = listener;
    }
}
