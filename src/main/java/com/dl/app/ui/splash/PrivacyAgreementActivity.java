/*
 * Shows the privacy agreement and records consent in the user_privacy_agreement preference, which
 * SplashActivity checks before starting the app. Each time the page resumes, the flag is cleared
 * and local strings are shown. SplashPresenter replies through showPrivacyAgreement and
 * showStatus, and the title bar's retry asks it to load the text again. Agreeing requires the
 * checkbox to be ticked, stores true and returns result 100.
 */
package com.dl.app.ui.splash;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.ui.splash.bean.PrivacyAgreementResponse;
import com.dl.app.ui.splash.model.SplashView;
import com.dl.app.ui.splash.presenter.SplashPresenter;
import com.ui.base.BaseActivity;
import com.ui.widget.TitleBarLayout;
import com.utils.common.StringUtil;
import com.utils.common.StringUtils;

public class PrivacyAgreementActivity extends BaseActivity implements SplashView {

    private TextView titleView;

    private TextView contentView;

    private CheckBox agreementCheck;
    private TextView agreementLabel;
    private TextView agreeButton;

    private SplashPresenter presenter;

    @Override
    public void initLayout() {
        setContentLayout(R.layout.activity_privacy_agreement);
    }

    @Override
    public void initData() {
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        titleBar.setLoadViewStatus(View.INVISIBLE);
        // Dark status-bar text on white, with the title bar and its divider hidden, since this
        // page has its own title view.
        statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(R.color.white).darkText(true, 0.2f);
        statusBar.apply();
        // The content views are looked up inside titleBar, not on the activity.
        titleView = titleBar.findViewById(R.id.tv_privacy_title);
        contentView = titleBar.findViewById(R.id.tv_privacy_content);
        agreementCheck = titleBar.findViewById(R.id.cb_agreement_check);
        agreementLabel = titleBar.findViewById(R.id.tv_agreement_check);
        agreeButton = titleBar.findViewById(R.id.btn_agreed);

        // The button background follows the checkbox state. The button stays clickable either way,
        // and onClickEvent rejects an unticked agreement with a message.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreeButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                } else {
                    agreeButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                }

            }
        });
        agreementLabel.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                presenter.loadPrivacyAgreement();
            }
        });
    }

    @Override
    public void initView() {
        presenter = new SplashPresenter(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_agreed:
                if (!agreementCheck.isChecked()) {
                    showMessage(MainApp.appContext.getString(R.string.user_read_agreement), false);
                    return;
                }
                SharedPrefs.getDefault().putBoolean("user_privacy_agreement", true);
                setResult(100);
                finish();
                break;
            case R.id.tv_agreement_check:
                // The label is a second tap target that flips the box and sets the matching button
                // background directly.
                if (agreementCheck.isChecked()) {
                    agreementCheck.setChecked(false);
                    agreeButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                } else {
                    agreementCheck.setChecked(true);
                    agreeButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The agreement has to be confirmed again each time the page is shown
        SharedPrefs.getDefault().putBoolean("user_privacy_agreement", false);
        titleBar.setLoadViewStatus(View.VISIBLE);
        titleView.setText(StringUtil.toDisplayText(getString(R.string.user_title_agreement)));
        contentView.setText(getString(R.string.user_privacy_agreement));
    }

    @Override
    public void showPrivacyAgreement(PrivacyAgreementResponse response) {
        if (response.data != null) {
            // A server title replaces the local one only when it is non-empty; the content is
            // always replaced.
            titleBar.setLoadViewStatus(0);
            if (StringUtils.isNotEmpty(response.data.title)) {
                titleView.setText(StringUtil.toDisplayText(response.data.title));
            }
            contentView.setText(StringUtil.toDisplayText(response.data.content));
        } else {
            titleBar.setLoadViewStatus(3);
        }
    }

    @Override
    public void showStatus(int netStatus) {
        // Only states 2 and 3 change the title bar; any other value leaves it as it is.
        switch (netStatus) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img, MainApp.appContext.getString(R.string.network_not_data_available));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 is returned even without consent. SplashActivity then runs its checks again
        // and, because onResume cleared the flag, starts this page once more.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    public void initListener() {

    }
}
