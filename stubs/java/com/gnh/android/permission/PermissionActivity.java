// Stand-in for the unserved permission library (see AndPermission): its own transparent activity, declared in the
// app's manifest. It asks the system for the permissions in its intent and, once the user has answered
// and it has closed, hands the answer back to the waiting request.
package com.gnh.android.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public final class PermissionActivity extends Activity {

    static final String KEY_PERMISSIONS = "permissions";

    /** The request waiting for the user's answer; one prompt shows at a time. */
    static Runnable pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && pending != null) {
            Runnable answer = pending;
            pending = null;
            answer.run();
        }
    }
}
