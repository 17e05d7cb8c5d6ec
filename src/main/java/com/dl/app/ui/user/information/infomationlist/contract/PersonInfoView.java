/*
 * Callbacks the presenter calls: showStatus with a response, showState with code 2 or 3.
 */
package com.dl.app.ui.user.information.infomationlist.contract;

import com.dl.app.ui.user.information.infomationlist.model.UserStatusResponse;
import com.ui.mvp.ActionView;

public interface PersonInfoView extends ActionView {
    void showStatus(UserStatusResponse response);
    void showState(int state);
}
