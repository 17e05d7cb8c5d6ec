/*
 * Loads supported banks for a BankListView. Offline, it sets page state 2 without a request;
 * otherwise it shows a cancelable wait dialog, fetches the list, and either passes a code-1 reply
 * to the view or sets page state 3.
 */
package com.dl.app.ui.order.orderpresenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.dl.app.ui.order.orderapi.BankListApi;
import com.dl.app.ui.order.orderapi.BankListView;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class BankListPresenter {
    private BankListView view;

    private BankListApi api;

    public BankListPresenter(BankListView view){
        this.view = view;
        api = new BankListApi();
    }

    public void loadBankList(){
        if(!NetworkUtils.isNetworkAvailable(MainApp.appContext)){
            view.setPageState(2);
        }else{
            view.showLoadingDialog(MainApp.appContext.getString(R.string.network_wait_available), true);
            api.fetchBankList(new ResponseCallback<SupportBankListResponse>() {
                @Override
                public void onSuccess(SupportBankListResponse supportBankListResponse) {
                    // Runs first in both callbacks, so every outcome is paired with the
                    // showLoadingDialog call made before the request.
                    view.dismissLoadingDialog();
                    // A null reply sets state 3 with no message, unlike the non-1 code path, which
                    // shows the server's msg first.
                    if(supportBankListResponse == null)view.setPageState(3);
                    else{
                        if(supportBankListResponse.code == 1){
                            view.showBankList(supportBankListResponse);
                        }else{
                            view.showMessage(supportBankListResponse.msg, false);
                            view.setPageState(3);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.dismissLoadingDialog();
                    // Transport failures ignore the given code and msg and show a fixed network
                    // error text.
                    view.showMessage(R.string.network_is_error_available, false);
                    view.setPageState(3);
                }
            });
        }
    }
}
