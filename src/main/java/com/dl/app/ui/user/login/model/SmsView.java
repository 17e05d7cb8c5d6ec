package com.dl.app.ui.user.login.model;

import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface SmsView extends ActionView {

    /**
     * Gets only a non-null response. The presenter sends a null response to showMessage
     * instead.
     */
    void showStatus(SubBaseResponse response);
}
