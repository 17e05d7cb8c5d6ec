/*
 * Carries one activity result, as request code, result code and returned intent, to subscribers.
 * The values are set once in the constructor and there are no setters, so every reader sees the
 * values that were passed in.
 */
package com.dl.app.ui.user.information.autonym.model;

import android.content.Intent;

/**
 * One photo result (album 3021, camera 3023, 3024) forwarded from PersonInfoFragmentActivity to
 * the step pages. data may be null when the started activity returned no intent.
 */
public class AutonymResultEvent {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public AutonymResultEvent(int requestCode, int resultCode, Intent data) {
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
