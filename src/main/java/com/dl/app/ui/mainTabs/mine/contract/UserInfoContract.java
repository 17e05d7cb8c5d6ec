/*
 * Declares the view and presenter types for user info: the view receives a LoginResponse to show,
 * and the abstract presenter binds BasePresenter to that view with the generic Model.
 */
package com.dl.app.ui.mainTabs.mine.contract;

import com.dl.app.ui.user.login.bean.LoginResponse;
import com.ui.mvp.ActionView;
import com.ui.mvp.BasePresenter;
import com.ui.mvp.Model;

public interface UserInfoContract {
    interface UserInfoView extends ActionView {
        void showUserInfo(LoginResponse response);
    }

    abstract class UserInfoBasePresenter extends BasePresenter<UserInfoView, Model> {
    }
}
