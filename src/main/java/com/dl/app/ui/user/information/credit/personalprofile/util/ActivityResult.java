/*
 * Bundles one activity result's request code, result code and Intent into a read-only value so
 * they can be passed around together. data is stored as given, including null.
 */
package com.dl.app.ui.user.information.credit.personalprofile.util;

import android.content.Intent;

public class ActivityResult {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
