/*
 * Starts a loan application for a product. A logged-in user gets a server request carrying the
 * product id while a blocking wait dialog shows; a code-1 reply routes to the loan page with all
 * product and term values in a Bundle. A user who is not logged in is sent to the login route
 * instead. One lazily created instance keeps the context and loading dialog from the latest
 * applyLoan call, and the callback, toasts and dialogs read that shared context when they run.
 */
package com.dl.app.ui.order.bankdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.server.ApiConfig;
import com.dl.app.ui.user.UserManager;
import com.dl.app.weight.DialogHelper;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.fendarel.WebRouter;
import com.ui.model.SubBaseResponse;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;
import com.ui.widget.LoadingDialog;
import com.utils.common.NetworkUtils;

public class LoanApplyHelper {

    private static LoanApplyHelper instance;

    private LoadingDialog loadingDialog;

    private Context context;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static LoanApplyHelper getInstance(){
        if(instance == null){
            instance = new LoanApplyHelper();
        }
        return instance;
    }

    public void applyLoan(Context context, final String productId, final String productName
            , final String level, final String loanAmount, final String termUnit, final String loanTerm
            , final String termLength){
        this.context = context;

        // A non-Activity context, such as the application, is swapped for the top Activity,
        // because the wait dialog, toasts and tip dialogs below cast context to Activity.
        if (!(this.context instanceof Activity)) {
            this.context = ActivityStack.getInstance().getTopActivity();
        }

        if(!UserManager.getInstance().isLogin()){// 未登录
            WebRouter.create("/user/login").navigate();
        }else{
            doApplyLoan(productId,productName,level,loanAmount,termUnit,loanTerm,termLength);
        }
    }

    private void doApplyLoan(final String productId, final String productName
            , final String level, final String loanAmount, final String termUnit, final String loanTerm
            , final String termLength){
        // Offline: a toast only, with no request and no wait dialog.
        if(!NetworkUtils.isNetworkAvailable(MainApp.appContext)){
            showToast(MainApp.appContext.getString(R.string.network_is_not_available),false);
        }else{
            // Not cancelable, so Back can't close it while the request runs; both callback paths
            // call dismissLoading first.
            showLoading(MainApp.appContext.getString(R.string.network_wait_available),false);
            // Only productId is sent; the other values are just carried into the Bundle for the
            // next page.
            HttpRequest
                    .builder()
                    .url(ApiConfig.buildUrl("/pontus-user/api/v1/order/applyOrder"))
                    .addParam("productId",productId)
                    .build()
                    .enqueue(new ResponseCallback<SubBaseResponse>() {
                        @Override
                        public void onSuccess(SubBaseResponse subBaseResponse) {
                            dismissLoading();
                            if(subBaseResponse == null){
                                showToast(MainApp.appContext.getString(R.string.network_not_data_available), false);
                            }else{
                                // Code 1: the product values captured by this call go into a
                                // Bundle for the /trade/loan route.
                                if(subBaseResponse.code == 1){//成功
                                    Bundle bundle = new Bundle();
                                    bundle.putString("productId",productId);
                                    bundle.putString("productName", productName);//产品名称
                                    bundle.putString("level",level);
                                    bundle.putString("loanAmount",loanAmount);
                                    bundle.putString("termUnit",termUnit);
                                    bundle.putString("loanTerm",loanTerm);
                                    bundle.putString("termLength",termLength);
                                    WebRouter.create("/trade/loan").with(bundle).navigate();
                                }else if(subBaseResponse.code == 3002){
                                    showErrorDialog(subBaseResponse.msg);
                                }else{
                                    DialogHelper.showTextTipDialog((Activity) context, subBaseResponse.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dismissLoading();
                            showToast(MainApp.appContext.getString(R.string.network_not_data_available), false);
                        }
                    });
        }
    }

    private void dismissLoading(){
        try{
            // Skips dismissal while the Activity is finishing; the field is cleared so the next
            // showLoading starts fresh, and any exception is printed and ignored.
            if (!((Activity)context).isFinishing() &&loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.stopAnimation();
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showLoading(String msg, boolean cancelAble){
        try{
            if (!((Activity)context).isFinishing()) {
                // A dialog still showing from an earlier call is stopped and dismissed before the
                // new one replaces it, so only one is on screen.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.stopAnimation();
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(context, msg, R.style.customDialog);
                loadingDialog.setCancelable(cancelAble);
                // Tapping outside never closes it; only the cancelAble flag decides whether Back
                // can.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showToast(String msg, boolean cancellable){
        ToastUtil.showTipsToast((Activity) context, msg, cancellable);
    }

    private void showErrorDialog(String msg){
        DialogHelper.showIconTipDialog((Activity) context,R.drawable.icon_tips_error, msg,
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        WebRouter.create("/auth/list").navigate();
                    }
                });
    }
}
