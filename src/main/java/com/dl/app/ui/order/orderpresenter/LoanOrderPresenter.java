/*
 * Drives the loan order confirm page through a LoanOrderView. loadLoanOrder fetches product detail
 * and hands a code-1 reply with data to the view; any other outcome shows a message and sets page
 * state 3, while being offline sets state 2 with no request. submitOrder sends the order values
 * and passes any non-null reply to the view, whatever its code.
 */
package com.dl.app.ui.order.orderpresenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.order.loanorder.LoanOrderResponse;
import com.dl.app.ui.order.orderapi.LoanOrderApi;
import com.dl.app.ui.order.orderapi.LoanOrderView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

/**
 * Loads the product detail for the confirm page and submits the order. Only submitOrder shows a
 * wait message and dismisses it.
 */
public class LoanOrderPresenter {

    private LoanOrderView view;

    private LoanOrderApi api;

    public LoanOrderPresenter(LoanOrderView loanOrderView){
        this.view = loanOrderView;
        api = new LoanOrderApi();
    }

    public void loadLoanOrder(String productId){
        if(!NetworkUtils.isNetworkAvailable(MainApp.appContext)){
            view.setPageState(2);
        }else{
            api.getProductDetail(productId,new ResponseCallback<LoanOrderResponse>() {
                @Override
                public void onSuccess(LoanOrderResponse response) {
                    if(response != null){
                        // A code-1 reply with null data counts as failure and shows the server
                        // msg.
                        if(response.code == 1 && response.data != null){
                            view.showLoanOrder(response);
                        }else{
                            view.showMessage(response.msg, false);
                            view.setPageState(3);
                        }
                    }else {
                        // Null replies get a fixed no-data message instead of a server msg.
                        view.showMessage(R.string.network_not_data_available, false);
                        view.setPageState(3);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.showMessage(R.string.network_is_error_available, false);
                    view.setPageState(3);
                }
            });
        }
    }

    public void submitOrder(String productId,String trueName,String bankId,String bankCard
            ,String loanTerm,String termUnit,String termLength,String loanAmount){
        // Offline submits only show a message; unlike loading, the page state is left untouched.
        if(!NetworkUtils.isNetworkAvailable(MainApp.appContext)){
            view.showMessage(R.string.network_is_not_available, false);
        }else{
            // A cancelable wait dialog; both callbacks dismiss it before doing anything else.
            view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
            api.confirmOrder(productId,trueName,bankId,bankCard,loanTerm,termUnit,termLength,loanAmount,
                    new ResponseCallback<SubBaseResponse>() {
                        @Override
                        public void onSuccess(SubBaseResponse subBaseResponse) {
                            view.dismissLoadingDialog();
                            if(subBaseResponse != null){
                                // No code is inspected here, so the view must check it itself.
                                view.showSubmitResult(subBaseResponse);
                            }else{
                                view.showMessage(R.string.network_not_data_available, false);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            view.dismissLoadingDialog();
                            view.showMessage(R.string.network_is_error_available, false);
                        }
                    });
        }
    }
}
