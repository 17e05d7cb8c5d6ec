/*
 * Pairs the home screen's view, which receives the loan list through showLoans, with an abstract
 * presenter base typed on that view.
 */
package com.dl.app.ui.mainTabs.home.presenter;

import com.dl.app.ui.mainTabs.home.bean.LoanData;
import com.ui.mvp.ActionView;
import com.ui.mvp.BasePresenter;
import com.ui.mvp.Model;

import java.util.List;

public interface HomeContract {

    interface View extends ActionView {

        void showLoans(List<LoanData> loans);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
    }
}
