/*
 * Holds the server's list of supported banks, each a name and a string id, as read by the bank
 * dialog, its adapter and BankHelper's lookups.
 */
package com.dl.app.ui.order.loanorder;

import com.ui.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SupportBankListResponse extends BaseResponse {

    /**
     * Null when the reply has no list; BankListPresenter passes the whole response on when code is
     * 1.
     */
    public List<SupportBank> data;

    @Override
    public String toString() {
        return "SupportBankListResponse{" +
                "data=" + data +
                '}';
    }

    public class SupportBank implements Serializable{
        public String bankName;
        public String bankId;

        @Override
        public String toString() {
            return "SupportBankList{" +
                    "bankName='" + bankName + '\'' +
                    ", bankId='" + bankId + '\'' +
                    '}';
        }
    }
}
