/*
 * Screen whose public counters record what BaseActivity routes to it: row clicks through
 * onClickEvent and action codes through onActionCode, for the tests to assert on.
 */
package com.ui;

import android.view.View;

import com.ui.base.BaseActivity;

/**
 * A plain screen on BaseActivity as the app's screens are built: its content is a framework list
 * row (android.R.id.text1), wrapped in the title bar.
 */
public class ScreenActivity extends BaseActivity {
    public int clicks;
    public int lastActionCode;

    @Override
    public void initLayout() {
        setContentLayout(android.R.layout.simple_list_item_1);
    }

    @Override
    public void initView() {
        // The activity itself is the listener, so row clicks pass through BaseActivity's click
        // handling, where the one-second drop applies, before reaching onClickEvent.
        findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClickEvent(View view) {
        clicks++;
    }

    @Override
    protected void onActionCode(int actionCode) {
        lastActionCode = actionCode;
    }
}
