package com.ui.mvp;

import android.os.Bundle;

import com.ui.base.BaseFragment;

/**
 * Unlike the Activity base, this attaches after super.onCreate. The presenter comes from
 * createPresenter(); null means no presenter.
 */
public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseFragment {
    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除引用Fragment的Model
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
