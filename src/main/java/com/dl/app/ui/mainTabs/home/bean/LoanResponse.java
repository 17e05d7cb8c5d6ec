/*
 * Models the product list reply: the base response fields plus data, whose productItem list
 * HomePresenter passes to the view when code is 1.
 */
package com.dl.app.ui.mainTabs.home.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LoanResponse extends BaseResponse {
    public ProductItem data;

    @Override
    public String toString() {
        return "LoanResponse{" +
                "data=" + data +
                '}';
    }

    public class ProductItem implements Serializable {
        public List<LoanData> productItem;

        @Override
        public String toString() {
            return "ProductItem{" +
                    "productItem=" + productItem +
                    '}';
        }
    }


}
