/*
 * Screen contract for the bank list: receives the loaded list or a numeric page state.
 */
package com.dl.app.ui.order.orderapi;

import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.ui.mvp.ActionView;

public interface BankListView extends ActionView {

    void showBankList(SupportBankListResponse response);

    void setPageState(int pageState);

}
