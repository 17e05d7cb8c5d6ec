/*
 * Carries the server's order detail reply: the BaseResponse fields plus one LoanOrder of product,
 * amount, term, bank and name values, all kept as strings.
 */
package com.dl.app.ui.order.loanorder;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class LoanOrderResponse extends BaseResponse {

    /**
     * May be null; LoanOrderPresenter treats a code-1 reply with no data as a failure.
     */
    public LoanOrder data;

    @Override
    public String toString() {
        return "LoanOrderResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing
     * LoanOrderResponse.
     */
    public class LoanOrder implements Serializable{
        public String productId;//产品ID
        public String productName;//产品名称
        public String arrivalAmount;//到账金额
        public String bankCard;//银行卡号
        public String bankId;
        public String loanAmount;//借款金额
        public String loanTerm;
        public String repayAmount;//还款金额
        public String termLength;
        public String termUnit;
        public String trueName;//姓名
        public String level;
        public String preServiceFee;
        public String serviceFeeDetail; //服务费

        /**
         * Quotes every field, so a null value prints as 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "LoanOrder{" +
                    "productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", arrivalAmount='" + arrivalAmount + '\'' +
                    ", bankCard='" + bankCard + '\'' +
                    ", bankId='" + bankId + '\'' +
                    ", loanAmount='" + loanAmount + '\'' +
                    ", loanTerm='" + loanTerm + '\'' +
                    ", repayAmount='" + repayAmount + '\'' +
                    ", termLength='" + termLength + '\'' +
                    ", termUnit='" + termUnit + '\'' +
                    ", trueName='" + trueName + '\'' +
                    ", level='" + level + '\'' +
                    ", preServiceFee='" + preServiceFee + '\'' +
                    ", serviceFeeDetail='" + serviceFeeDetail + '\'' +
                    '}';
        }
    }
}
