/*
 * Hooks the base activity and fragment call during init and for unmatched clicks.
 */
package com.ui.base;

import android.view.View;

public interface BaseView {

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 初始化数据资源
     */
    void initData();

    /**
     *初始化 点击事件监听
     */
    void initListener();

    void onClickEvent(View view);
}
