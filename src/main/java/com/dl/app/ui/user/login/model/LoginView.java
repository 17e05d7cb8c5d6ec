/*
 * These are the view callbacks the login presenter drives: the login result and the plain result
 * of an SMS code request.
 */
package com.dl.app.ui.user.login.model;

import com.dl.app.ui.user.login.bean.LoginResponse;
import com.ui.model.BaseResponse;
import com.ui.mvp.ActionView;

public interface LoginView extends ActionView {


    void showLoginResult(LoginResponse loginResponse);

    void showResult(BaseResponse response);

}
