/*
 * Base for debug activities that reports each instance's creation and destruction to the
 * DebugManager listener, which must be set first.
 */
package com.velmerex.debugegg.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velmerex.debugegg.DebugManager;

/**
 * 扩放出 activity 生命周期供 DebugManager 传递 activity
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.getInstance().listener.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Reported before super.onDestroy, while the activity is still alive.
        DebugManager.getInstance().listener.onActivityDestroy(this);
        super.onDestroy();

    }

}
