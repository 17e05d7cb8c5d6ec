/*
 * Loan confirmation screen: it loads the supported banks, then the loan order for the product
 * passed in the launching Intent, and fills the top and middle views. One button drives a
 * two-stage flow. The first press runs a liveness check through a dialog, a permission request,
 * the SDK activity and server verification. Only after the server accepts the check are the bank
 * form and agreement shown, and the button becomes a real submit. The state in livenessPassed,
 * formValid and the agreement checkbox decides the button's state in updateSubmitButton.
 */
package com.dl.app.ui.order;

import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.AppKeys;
import com.dl.app.EventTracker;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.helper.ThemeColors;
import com.dl.app.hybrid.HybridLauncher;
import com.dl.app.ui.liveness.api.LivenessView;
import com.dl.app.ui.liveness.presenter.LivenessPresenter;
import com.dl.app.ui.order.loanorder.LoanOrderResponse;
import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.dl.app.ui.order.orderapi.BankListView;
import com.dl.app.ui.order.orderapi.LoanOrderView;
import com.dl.app.ui.order.orderpresenter.BankListPresenter;
import com.dl.app.ui.order.orderpresenter.LoanOrderPresenter;
import com.dl.app.ui.order.view.LoanDetailMiddleView;
import com.dl.app.ui.order.view.LoanDetailTopView;
import com.dl.app.weight.DialogHelper;
import com.dl.app.weight.ScrollSwipeRefreshLayout;
import com.gnh.android.permission.constant.PermissionConstants;
import com.fendarel.WebRouter;
import com.ui.base.BaseActivity;
import com.ui.model.SubBaseResponse;
import com.ui.permission.PermissionRequester;
import com.ui.stack.ActivityStack;
import com.ui.widget.TitleBarLayout;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoanDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LivenessView, LoanOrderView, BankListView {

    /**
     * Held weakly so this static field does not keep a destroyed activity alive; it is set in
     * initData and replaced by each newer instance.
     */
    private static WeakReference<LoanDetailActivity> activityRef;
    /**
     * Returns null when no instance has registered, when the referenced activity was collected, or
     * when it is finishing; startLiveness uses it as the dialog host.
     */
    public static Activity currentActivity() {
        if(activityRef == null) {
            return null;
        }
        if(activityRef.get() == null || activityRef.get().isFinishing()) {
            return null;
        }
        return activityRef.get();
    }

    private LinearLayout returnLayout;
    private ScrollSwipeRefreshLayout refreshLayout;
    private LoanDetailTopView topView;
    private LoanDetailMiddleView middleView;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView submitButton;


    private LivenessPresenter livenessPresenter;


    /**
     * Set true only by a successful server liveness result in showResult; cleared on every normal
     * resume, on a failed liveness result and on submit code 3015.
     */
    private boolean livenessPassed = false;
    private boolean formValid = false;
    private Bundle extras;

    private String productId;
    public String productName;
    public String level;

    public String loanAmount;
    public String loanTerm;
    public String termLength;
    public String termUnit;


    public String arrivalAmount;
    public String repayAmount;

    public String trueName;
    public String bankCard;
    public String bankId;
    /**
     * Starts as an empty list in initData, and while it is empty initListener, onRetry and
     * onRefresh fetch banks before the order.
     */
    private List<SupportBankListResponse.SupportBank> supportBankList;
    private BankListPresenter bankListPresenter;
    private LoanOrderPresenter loanOrderPresenter;
    /**
     * Set by the agreement link before it opens the product page, so the next onResume keeps the
     * liveness state instead of resetting it.
     */
    private boolean returningFromProductPage = false;

    @Override
    public void initLayout() {
        setContentLayout(R.layout.activity_loan_detail);
    }

    @Override
    public void initView() {

        setDefaultStatusBar();
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        titleBar.setLoadViewStatus(4);

        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.refreshlayout);

        topView = (LoanDetailTopView) findViewById(R.id.loan_detail_top);
        middleView = (LoanDetailMiddleView) findViewById(R.id.loan_detail_middle);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_loan_detail_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement_check);
        agreementText = (TextView) findViewById(R.id.tv_agreement_check);
        submitButton = (TextView) findViewById(R.id.btn_submit);

        // The hint string is substituted into the agreement sentence, and setAgreementLinks later
        // finds it by its length counted from the end.
        String agreement = MainApp.appContext.getString(R.string.order_datail_agreed_agreement, MainApp.appContext.getString(R.string.common_agreement_hint));
        agreementText.setText(agreement);
        // LinkMovementMethod is needed so the ClickableSpans added next receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        setAgreementLinks(agreementText);

        refreshLayout.setColorSchemeResources(ThemeColors.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        returnLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // Uses the same branch as initListener: while no banks are held, a retry restarts
                // from the bank list, and that result then loads the order.
                if (supportBankList != null && supportBankList.size() == 0) {
                    bankListPresenter.loadBankList();
                } else {
                    loanOrderPresenter.loadLoanOrder(productId);
                }
            }
        });

        middleView.setNodataListener(new LoanDetailMiddleView.NodataListener() {
            @Override
            public void onBankListMissing() {
                bankListPresenter.loadBankList();
            }

            @Override
            public void onFormValidChanged(boolean isValid) {
                // The form result is kept separately from the checkbox; updateSubmitButton needs
                // both once liveness has passed.
                formValid = isValid;
                updateSubmitButton();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });
    }

    @Override
    public void initData() {

        // Without extras, every product and loan field stays null.
        extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getString("productId");
            productName = extras.getString("productName");
            level = extras.getString("level");

            loanAmount = extras.getString("loanAmount");
            termUnit = extras.getString("termUnit");
            loanTerm = extras.getString("loanTerm");
            termLength = extras.getString("termLength");

            // finish() does not return from this method, so the presenters below are still
            // created.
            if (StringUtils.isEmpty(productId)) {
                finish();
            }
        }

        supportBankList = new ArrayList<SupportBankListResponse.SupportBank>();
        bankListPresenter = new BankListPresenter(this);

        activityRef = new WeakReference<LoanDetailActivity>(this);
        livenessPresenter = new LivenessPresenter(this);
        loanOrderPresenter = new LoanOrderPresenter(this);
    }

    @Override
    public void initListener() {
        // On first start supportBankList is the empty list from initData, so banks load first and
        // showBankList then requests the order. The order is requested directly only when a
        // non-empty bank list is held.
        if (supportBankList != null && supportBankList.size() == 0) {
            bankListPresenter.loadBankList();
        } else {
            loanOrderPresenter.loadLoanOrder(productId);
        }

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {

            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_submit:
                // Before liveness has passed, the button only starts the liveness flow; afterwards
                // it records a tracking event and submits the order.
                if (livenessPassed == false) {
                    startLiveness();
                } else {
                    EventTracker.trackEvent(AppKeys.appKeyQuaternary);
                    submitLoan();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is consumed here, so only the single resume after the product page skips the
        // reset.
        if (returningFromProductPage) {
            returningFromProductPage = false;
            return;
        }

        // Every other resume, including the first one after creation, forces liveness to be done
        // again and hides the form and agreement.
        livenessPassed = false;
        middleView.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // The button is enabled to start liveness while livenessPassed is false, or after liveness
        // when the form is valid and the box is checked. Example: livenessPassed true, formValid
        // true and the box unchecked give (true && false) || false = false, so the button is
        // disabled.
        if ((formValid && agreementCheckBox.isChecked()) || livenessPassed == false) {
            submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
            submitButton.setEnabled(false);
        }
    }

    private void setAgreementLinks(TextView agreementText) {
        // Both spans are measured on the trimmed text, which is also what is set back, so the
        // indices match. Example: a 30-character sentence with a 10-character hint gives a gray
        // span over 0 to 19 and a green span over 19 to 30. The green span is the hint plus the
        // character before it, which assumes the hint sits at the end.
        int length = agreementText.getText().toString().trim().length();
        SpannableStringBuilder spanSb = new SpannableStringBuilder(agreementText.getText().toString().trim());


        spanSb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                updateSubmitButton();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(MainApp.appContext, R.color.gray_text));
                ds.setUnderlineText(false);
            }
        }, 0, length - (getString(R.string.common_agreement_hint).length() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanSb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This must be set before the page opens, because the onResume that follows checks
                // it.
                returningFromProductPage = true;
                HybridLauncher.openProductPage(productId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(MainApp.appContext, R.color.green_text));
                ds.setUnderlineText(false);
            }
        }, length - (getString(R.string.common_agreement_hint).length() + 1), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setText(spanSb);
    }

    private void submitLoan() {
        // The values are re-read from middleView rather than taken from showLoanOrder, so the
        // form's current contents are what get sent.
        trueName = middleView.getTrueName();
        bankId = middleView.getBankCode();
        bankCard = middleView.getBankCard();
        loanOrderPresenter.submitOrder(productId, trueName, bankId, bankCard, loanTerm, termUnit, termLength, loanAmount);
    }

    @Override
    public void showLoanOrder(LoanOrderResponse loanOrderResponse) {
        titleBar.setLoadViewStatus(0);

        // Server values replace those read from the Intent extras in initData, so submitLoan sends
        // the order's own amount and term.
        productName = loanOrderResponse.data.productName;
        arrivalAmount = loanOrderResponse.data.arrivalAmount;
        repayAmount = loanOrderResponse.data.repayAmount;
        bankCard = loanOrderResponse.data.bankCard;
        bankId = loanOrderResponse.data.bankId;

        loanAmount = loanOrderResponse.data.loanAmount;
        loanTerm = loanOrderResponse.data.loanTerm;
        termLength = loanOrderResponse.data.termLength;
        termUnit = loanOrderResponse.data.termUnit;

        trueName = loanOrderResponse.data.trueName;
        level = loanOrderResponse.data.level;

        topView.setData(productName, level, termLength, loanAmount, arrivalAmount, repayAmount, loanOrderResponse.data.preServiceFee, loanOrderResponse.data.serviceFeeDetail);
        middleView.setData(trueName, bankCard, bankId);
    }

    @Override
    public void showSubmitResult(SubBaseResponse result) {
        // On code 1, once the dialog is dismissed it calls finishAbove with MainTabActivity,
        // navigates to the main tab URI and then opens the message page.
        if (result.code == 1) {
            DialogHelper.showIconTipDialog(this, R.drawable.icon_tips_ok, result.msg, new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String result) {
                    ActivityStack.getInstance().finishAbove("MainTabActivity");
                    WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fmine&tabNav=mine").navigate();
                    HybridLauncher.openMessagePage();
                }
            });
        } else if (result.code == 3015) {
            // Code 3015 puts the screen back to its state before liveness and restarts the
            // liveness flow once the dialog closes; any other code only shows the server message.
            livenessPassed = false;
            middleView.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            updateSubmitButton();

            DialogHelper.showIconTipDialog(this, R.drawable.icon_tips_error, result.msg, new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String result) {
                    startLiveness();
                }
            });

        } else {
            showMessage(result.msg, false);
        }
    }

    @Override
    public void setPageState(int viewStatus) {
        // Only states 2 and 3 are handled; any other value leaves the title bar unchanged.
        switch (viewStatus) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img, MainApp.appContext.getString(R.string.network_not_data_available));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh fetches again only when no banks are held; otherwise it only stops the
        // indicator.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
        } else {
            if (supportBankList != null && supportBankList.size() == 0) {
                bankListPresenter.loadBankList();
            }
        }

        // The indicator stops after a fixed 1000 ms, whether or not any request has finished.
        MainApp.instance.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void showBankList(SupportBankListResponse bankList) {
        supportBankList.clear();
        supportBankList = bankList.data;
        middleView.setSupportBankLists(supportBankList);
        // A bank list result always triggers the order load, which completes the first-start chain
        // of bank list, then order.
        loanOrderPresenter.loadLoanOrder(productId);
    }

    private void startLiveness() {
        // The flow runs a confirmation dialog, then the liveness permission group, then
        // LivenessActivity with request code 1000, whose result arrives in onActivityResult.
        DialogHelper.showLivingDialog(currentActivity(), new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                PermissionRequester requester = PermissionRequester.getInstance();
                // The callback is registered before the request so the permission result reaches
                // it; if permission is denied, nothing further happens.
                requester.setCallback(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        if (hasPermission) {
                            startPageForResult(LivenessActivity.class, 1000);
                        }
                    }
                });
                requester.requestPermissions(PermissionConstants.Groups.LIVENESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 1000 is handled; a cancelled check leaves all state
        // unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String livenessId = ai.advance.liveness.lib.LivenessResult.getLivenessId();
            // A non-empty liveness id goes to the server, whose verdict returns through
            // showResult. Otherwise the SDK's error message is shown, or the no-data string when
            // that message is empty.
            if (StringUtils.isNotEmpty(livenessId)) {
                livenessPresenter.submitLiveness(livenessId);
            } else {
                String errorMsg = ai.advance.liveness.lib.LivenessResult.getErrorMsg();
                String msg;
                if (!StringUtils.isNotEmpty(errorMsg)) {
                    msg = getString(R.string.network_not_data_available);
                } else {
                    msg = errorMsg;
                }

                DialogHelper.showIconTipDialog(this, R.drawable.icon_tips_error, msg, null);
            }
        }
    }

    @Override
    public void showResult(SubBaseResponse result) {
        if (result.code == 1) {
            // Once accepted, the form and agreement appear and updateSubmitButton keeps the button
            // disabled until the form is valid and the box is checked.
            livenessPassed = true;
            middleView.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            updateSubmitButton();
        } else {
            DialogHelper.showIconTipDialog(this, R.drawable.icon_tips_error, result.msg, null);
            livenessPassed = false;
            middleView.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            updateSubmitButton();
        }
    }
}
