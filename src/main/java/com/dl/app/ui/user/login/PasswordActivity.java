package com.dl.app.ui.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dl.app.AppKeys;
import com.dl.app.EventTracker;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.config.AppSetup;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.model.LoginView;
import com.dl.app.ui.user.login.presenter.LoginPresenter;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.weight.PasswordInputView;
import com.ui.base.BaseActivity;
import com.ui.model.BaseResponse;
import com.utils.common.StringUtils;

/**
 * Second login step. It collects the SMS code for the number passed as "login_phone" and logs in.
 */
public class PasswordActivity extends BaseActivity implements LoginView {

  private TextView hintText;
  private PasswordInputView passwordInput;
  private TextView loginButton;
  private TextView resendButton;
  private String phoneNumber;
  private String verificationCode;
  private LoginPresenter presenter;
  private Bundle intentExtras;

  @Override
  public void initLayout() {
    setContentLayout(R.layout.activity_login_pwd);
  }

  @Override
  public void initData() {
    titleBar.initTitle(R.drawable.user_title_page_close,MainApp.appContext.getString(R.string.login_verification), "");
    titleBar.setTitleColor(ContextCompat.getColor(MainApp.appContext, R.color.black));
    titleBar.setTitleBackground(R.color.white);
   hintText = (TextView) titleBar.findViewById(R.id.tv_verification_phone);
    passwordInput = (PasswordInputView) titleBar.findViewById(R.id.passwordView);
    loginButton = (TextView) titleBar.findViewById(R.id.btn_login);
    resendButton = (TextView) titleBar.findViewById(R.id.tv_again_verification);

    passwordInput.setInputListener(new PasswordInputView.OnInputFinishListener() {
      @Override
      public void onInputFinish(String finishStr) {
        // Only stores the code; the login request is sent from the login button.
        verificationCode = finishStr;
        releaseResources();
      }
    });
    // Uses phoneNumber, which initView reads from the intent extras. It is still null here if
    // initView has not run yet.
    hintText.setText(MainApp.appContext.getString(R.string.login_verification_hint, phoneNumber));

    resendButton.setText(MainApp.appContext.getString(R.string.get_verification_hint, MainApp.appContext.getString(R.string.get_again_verification)));
    // LinkMovementMethod is what lets the ClickableSpan set below receive taps.
    resendButton.setMovementMethod(LinkMovementMethod.getInstance());
    setResendSpan(resendButton);
    loginButton.setOnClickListener(this);
  }

  @Override
  public void initView() {
    statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(R.color.white).darkText(true, 0.2F);
    statusBar.apply();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    intentExtras = getIntent().getExtras();
    if (intentExtras != null) {
      phoneNumber = intentExtras.getString("login_phone");
    }
  }

  @Override
  public void initListener() {
    presenter = new LoginPresenter(this);
  }

  @Override
  public void onClickEvent(View view) {
    switch (view.getId()) {
      case R.id.btn_login:
        // The event is tracked before validation, so taps with an empty code are counted too.
        EventTracker.trackEvent(AppKeys.appKeyTertiary);
        releaseResources();
        bindTitleClicks();
        break;
    }
  }

  @Override
  protected void onActionCode(int code) {
    switch (code) {
      case 10001:
        LoginStateManager.getInstance().notifyState(3);
        finish();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Focus moves to the code input 200 ms after every resume. The null check skips it if the view
    // was never bound.
    MainApp.instance.runDelayed(new Runnable() {
      @Override
      public void run() {
        if (passwordInput != null){
          passwordInput.requestFocus();
        }
      }
    },200);
  }

  // Makes the trailing "send again" part of the hint clickable.
  private void setResendSpan(TextView textView) {
    // The span covers the last (get_again_verification length) characters of the trimmed text. For
    // example, 40 characters and a 4-character string give the span 36 to 40. Shorter text would
    // give a negative start, and setSpan would throw.
    int start = textView.getText().toString().trim().length();
    SpannableStringBuilder spannableStringBuilder =
        new SpannableStringBuilder(textView.getText().toString().trim());
    spannableStringBuilder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        releaseResources();
        resendCode();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Green with no underline replaces the default link styling of ClickableSpan.
        ds.setColor(ContextCompat.getColor(MainApp.appContext, R.color.green));
        ds.setUnderlineText(false);
      }
    }, start - getString(R.string.get_again_verification).length(), start,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spannableStringBuilder);
  }

  private void resendCode() {
    presenter.requestSmsCode(phoneNumber);
  }

  private void bindTitleClicks() {
    // verificationCode is set only when the input reports finished, so partly typed digits count
    // as empty.
    if (StringUtils.isEmpty(verificationCode)) {
      showMessage(R.string.login_phone_code, false);
      passwordInput.requestFocus();
      return;
    }
    presenter.login(phoneNumber, verificationCode);
  }

  @Override
  public void showResult(BaseResponse response) {
    if (response.code == 1) {
      showMessage(response.msg, true);
    } else {
      showMessage(response.msg, false);
    }
  }

  @Override
  public void showLoginResult(LoginResponse response) {
    if (response.code == 1) {
      UserManager.getInstance().saveLoginInfo(response);
      Intent intent = new Intent(AppSetup.withChannelPrefix("JLOGIN"));
      LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(intent);
      LoginStateManager.getInstance().notifyState(1);
      CloudConfigManager.getInstance().loadConfig();
      // Result code 100 makes LoginActivity finish too, so both login pages close together.
      setResult(100);
      finish();
    } else {
      showMessage(response.msg, false);
      LoginStateManager.getInstance().notifyState(3);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    LoginStateManager.getInstance().notifyState(3);
  }
}
