package com.dl.app.ui.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.config.AppSetup;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.model.LoginView;
import com.dl.app.ui.user.login.presenter.LoginPresenter;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.weight.EditTextWithClear;
import com.fendarel.WebRouter;
import com.ui.base.BaseActivity;
import com.ui.model.BaseResponse;
import com.utils.common.StringUtils;

/**
 * First login screen. It takes the phone number, requests an SMS code, then opens the code entry
 * page.
 */
public class LoginActivity extends BaseActivity implements LoginView {

  private EditTextWithClear phoneInput;
  private TextView loginButton;
  private LoginPresenter presenter;
  private String phoneNumber;

  @Override
  public void initLayout() {
    setContentLayout(R.layout.activity_login);
  }

  @Override
  public void initData() {
    titleBar.initTitle(R.drawable.user_title_page_close, MainApp.appContext.getString(R.string.login_title), "");
    titleBar.setTitleColor(ContextCompat.getColor(MainApp.appContext, R.color.black));
    titleBar.setTitleBackground(R.color.white);
    phoneInput = (EditTextWithClear) titleBar.findViewById(R.id.et_login_phone);
    loginButton = (TextView) titleBar.findViewById(R.id.btn_login);
    loginButton.setOnClickListener(this);
  }

  @Override
  public void initView() {
    statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(R.color.white).darkText(true, 0.2f);
    statusBar.apply();
    // FLAG_SECURE blocks screenshots and hides the window content in the recent apps list.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    AppSetup.initUserAgent();
  }

  @Override
  public void initListener() {
    presenter = new LoginPresenter(this);
  }

  @Override
  public void onClickEvent(View clickView) {
    switch (clickView.getId()) {
      case R.id.btn_login:
        releaseResources();
        sendPhoneCode();
        break;
    }
  }

  @Override
  protected void onActionCode(int action) {
    switch (action) {
      // Action 10001 closes the page and notifies state 3, which calls onClosed on every listener.
      case 10001:
        LoginStateManager.getInstance().notifyState(3);
        finish();
        break;
    }
  }

  private void sendPhoneCode() {
    phoneNumber = phoneInput.getText().toString();
    // Only emptiness is checked, and the number is sent exactly as typed.
    if (StringUtils.isEmpty(phoneNumber)) {
      showMessage(R.string.login_phone_empty, false);
      phoneInput.requestFocus();
      return;
    }
    presenter.requestSmsCode(phoneNumber);
  }

  @Override
  public void showResult(BaseResponse response) {
    if (response.code
        == 1) {
      showMessage(response.msg, true);
      Bundle bundle = new Bundle();
      // PasswordActivity reads the number back under this same key.
      bundle.putString("login_phone", phoneNumber);
      WebRouter.create("/user/login/password").with(bundle).requestCode(100)
          .navigate(this);
    } else {
      showMessage(response.msg, false);
    }
  }

  @Override
  public void showLoginResult(LoginResponse response) {
    if (response.code == 1) {
      UserManager.getInstance().saveLoginInfo(response);
      // This is the same success sequence as PasswordActivity: save, broadcast, state 1, reload
      // cloud config, close.
      Intent intent = new Intent(AppSetup.withChannelPrefix("JLOGIN"));
      LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(intent);
      LoginStateManager.getInstance().notifyState(1);
      CloudConfigManager.getInstance().loadConfig();
      finish();
    } else {
      showMessage(response.msg, false);
      LoginStateManager.getInstance().notifyState(3);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Back always notifies state 3 (closed), even though no login was attempted.
    LoginStateManager.getInstance().notifyState(3);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // the password page reports a successful login with result code 100
    if (resultCode == 100){
      finish();
    }
  }
}
