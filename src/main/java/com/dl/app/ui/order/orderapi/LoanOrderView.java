/*
 * Screen contract for the order confirm page: shows product detail, the submit result, or a
 * numeric page state.
 */
package com.dl.app.ui.order.orderapi;

import com.dl.app.ui.order.loanorder.LoanOrderResponse;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface LoanOrderView extends ActionView{

    void showLoanOrder(LoanOrderResponse response);

    void showSubmitResult(SubBaseResponse response);

    void setPageState(int pageState);
}
