/*
 * Shows the user's messages in a pull-to-refresh list, with an empty layout when none come back.
 * initView creates the list, adapter and presenter, initData wires the views and listeners to
 * them, and initListener starts the first load. The presenter reports back through showMessageList
 * with data or through setViewState with a status. Both a title-bar retry and a swipe reload the
 * list.
 */
package com.dl.app.ui.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.helper.ThemeColors;
import com.dl.app.ui.message.adapter.MessageListAdapter;
import com.dl.app.ui.message.bean.MessageListResponse;
import com.dl.app.ui.message.api.MessageListView;
import com.dl.app.ui.message.presenter.MessageListPresenter;
import com.dl.app.weight.ScrollSwipeRefreshLayout;
import com.ui.base.BaseActivity;
import com.ui.widget.TitleBarLayout;
import com.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MessageListView {

    private ListView listView;
    private ScrollSwipeRefreshLayout refreshLayout;

    private LinearLayout emptyLayout;

    private MessageListAdapter adapter;
    /**
     * Starts as the list handed to the adapter in initData, and showMessageList later points it at
     * each response's list.
     */
    private List<MessageListResponse.MessageItem> messages;

    private MessageListPresenter presenter;

    @Override
    public void initLayout() {
        setContentLayout(R.layout.activity_message);
    }

    @Override
    public void initData() {
        titleBar.setTitleBarInfo(getString(R.string.message_title));
        titleBar.setLoadViewStatus(4);

        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.refreshlayout);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_message);

        listView = (ListView) findViewById(R.id.lv_message);
        // Uses the adapter and messages created in initView, so initView must run before this
        // method.
        adapter.setItems(messages);
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(ThemeColors.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // Puts the title bar back into status 4 before the retry request, the same status
                // initData sets before the first load.
                titleBar.setLoadViewStatus(4);
                presenter.loadMessages();
            }
        });
    }

    @Override
    public void initView() {
        messages = new ArrayList<>();
        adapter = new MessageListAdapter(this);
        presenter = new MessageListPresenter(this);
    }

    @Override
    public void initListener() {
        presenter.loadMessages();
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    protected void onActionCode(int code) {
        // Only action code 10001 is handled, and it closes the screen.
        if (code == 10001) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // With no network only a toast is shown, and in both cases the spinner is cleared after
        // 1000 ms rather than when the load finishes.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            showToast(MainApp.appContext.getString(R.string.network_is_not_available), false);
        } else {
            presenter.loadMessages();
        }
        // Hide the refresh indicator after one second
        MainApp.instance.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void showMessageList(MessageListResponse response) {
        titleBar.setLoadViewStatus(0);
        // clear empties the list the adapter still holds before the field is pointed at
        // response.data, and the adapter receives the new list only in the non-empty branch.
        messages.clear();
        messages = response.data;
        if (messages.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            adapter.setItems(messages);
            adapter.notifyDataSetChanged();

            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewState(int state) {
        // Only states 2 and 3 change the title bar, and any other state leaves it as it is.
        switch (state) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img, MainApp.appContext.getString(R.string.network_not_data_available));
                break;
        }
    }
}
