/*
 * Creates the presenter through createPresenter and attaches the activity as its view before
 * super.onCreate runs, then detaches it after super.onDestroy, which also releases its model; a
 * null presenter is skipped.
 */
package com.ui.mvp;

import android.os.Bundle;

import com.ui.base.BaseActivity;

public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {
    protected T presenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除引用Activity的Model
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
