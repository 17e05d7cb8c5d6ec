/*
 * Account page fragment that shows a logged-in or logged-out header, a promotional image taken
 * from the cached my-page banners, and a menu. Most menu entries open hybrid pages or routes, and
 * send a logged-out user to the login route instead. The base UserInfoPresenter loads user info
 * for showUserInfo, LogoutPresenter is driven from the logout dialog, and PersonInfoPresenter is
 * driven from the my-info entry. Views are bound in initData and the extra presenters are built in
 * initView; initListener makes the first load. onResume and onHiddenChanged redraw the header
 * whenever the fragment becomes visible.
 */
package com.dl.app.ui.mainTabs.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.helper.ThemeColors;
import com.dl.app.hybrid.HybridLauncher;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.ad.AdManager;
import com.dl.app.ui.ad.bean.BannerData;
import com.dl.app.ui.mainTabs.mine.contract.UserInfoContract;
import com.dl.app.ui.mainTabs.mine.contract.UserInfoPresenter;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.information.infomationlist.model.UserStatusResponse;
import com.dl.app.ui.user.information.infomationlist.contract.PersonInfoView;
import com.dl.app.ui.user.information.infomationlist.presenter.PersonInfoPresenter;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.ui.user.login.model.SmsView;
import com.dl.app.ui.user.login.presenter.LogoutPresenter;
import com.dl.app.weight.DialogHelper;
import com.dl.app.weight.ScrollSwipeRefreshLayout;
import com.network.imageload.ImageLoader;
import com.fendarel.WebRouter;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.BasePresenter;
import com.ui.mvp.BasePresenterFragment;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;
import com.velmerex.debugegg.DebugManager;

import java.util.List;

public class MineFragment extends BasePresenterFragment implements UserInfoContract.UserInfoView, PersonInfoView, SmsView {

    private ImageView avatarView;
    private LinearLayout loginLayout;

    /**
     * 用户名
     */
    private TextView usernameView;
    /**
     * 等级
     */
    private TextView levelView;
    /**
     * 欢迎语
     */
    private TextView welcomeView;

    /**
     * 我的信息
     */
    private TextView infoView;


    /**
     * 我要借款
     */
    private TextView borrowView;


    /**
     * 帮助中心
     */
    private TextView helpView;


    /**
     * 关于我们
     */
    private TextView aboutView;


    /**
     * 用户协议
     */
    private TextView agreementView;

    /**
     * 意见反馈
     */
    private TextView feedbackView;

    /**
     * 退出登录
     */
    private TextView logoutView;

    /**
     * 调试界面
     */
    private TextView debugView;

    private ScrollSwipeRefreshLayout refreshLayout;

    /**
     * 导航的链接
     */
    private String linkUrl;


    private LogoutPresenter logoutPresenter;

    private PersonInfoPresenter infoPresenter;
    /**
     * The default "1" holds only until updateLoginState reads the level from UserManager.
     */
    private String level = "1";

    /**
     * Subclasses can change the presenter by overriding createMinePresenter, but it must still
     * return a UserInfoPresenter because presenter is cast to that type below.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createMinePresenter();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * 创建Presenter
     *
     * @return UserInfoPresenter
     */
    protected UserInfoPresenter createMinePresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Does nothing while hidden. Otherwise it hides the title bar and divider and redraws the
     * header for the current login state, without a network load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hidden) return;
        setDefaultStatusBar();
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        if (UserManager.getInstance().isLogin()) {
            updateLoginState(1);
        } else {
            updateLoginState(0);
        }
    }

    /**
     * Returns while hidden. On becoming visible it redraws the header, keeps the soft keyboard
     * hidden, reloads user info when logged in, and reapplies the cached banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.hidden) return;
        //fragment隐藏变为可见时走这个方法
        if (UserManager.getInstance().isLogin()) {
            updateLoginState(1);
        } else {
            updateLoginState(0);
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setDefaultStatusBar();
        titleBar.setTitleBarVisible(View.GONE);
        if (UserManager.getInstance().isLogin()) {
            ((UserInfoPresenter) presenter).loadUserInfo();
        }
        // loadBanner reads only the AdManager cache, so banners that arrived after the first load
        // are shown here.
        loadBanner();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void initData() {
        // All views are looked up through titleBar rather than through a root view of this
        // fragment.
        avatarView = titleBar.findViewById(R.id.img_mine_center_top);
        loginLayout = titleBar.findViewById(R.id.mine_center_login);
        usernameView = titleBar.findViewById(R.id.mine_center_username);
        levelView = titleBar.findViewById(R.id.mine_center_level);
        welcomeView = titleBar.findViewById(R.id.mine_center_wellcome);
        infoView = titleBar.findViewById(R.id.tv_mine_info);
        borrowView = titleBar.findViewById(R.id.tv_mine_borrow);
        helpView = titleBar.findViewById(R.id.tv_help);
        aboutView = titleBar.findViewById(R.id.tv_about);
        agreementView = titleBar.findViewById(R.id.tv_agreement);
        feedbackView = titleBar.findViewById(R.id.tv_feedback);
        logoutView = titleBar.findViewById(R.id.tv_log_out);
        debugView = titleBar.findViewById(R.id.tv_debug);
        refreshLayout = titleBar.findViewById(R.id.refreshlayout);
        loginLayout.setOnClickListener(this);
        infoView.setOnClickListener(this);
        borrowView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        debugView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(ThemeColors.getThemeColors());
        // When offline, pull-to-refresh shows a message; when logged in it reloads user info; when
        // logged out it does nothing. In every case the spinner is stopped after 1000 ms, whenever
        // the load actually finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Context context = MainApp.appContext;
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showMessage(context.getString(R.string.network_is_not_available), false);
                } else {
                    if (UserManager.getInstance().isLogin()) {
                        ((UserInfoPresenter) presenter).loadUserInfo();
                    }
                }
                MainApp.instance.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void initView() {
        logoutPresenter = new LogoutPresenter(this);
        infoPresenter = new PersonInfoPresenter(this);
    }

    /**
     * Makes the first user-info load for a logged-in user and applies any cached my-page banner.
     * If preloading has not finished, the list is still null and no image is shown.
     */
    @Override
    public void initListener() {
        if (UserManager.getInstance().isLogin()) {
            ((UserInfoPresenter) presenter).loadUserInfo();
        }
        loadBanner();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_layout;
    }

    /**
     * Except for the debug and logout entries, each entry sends a logged-out user to the login
     * route instead of its target.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_info: {
                //我的信息
                if (UserManager.getInstance().isLogin()) {
                    Context context = MainApp.appContext;
                    // Only this menu entry checks connectivity before calling its presenter.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        showMessage(context.getString(R.string.network_is_not_available), false);
                        return;
                    }
                    infoPresenter.loadData(true);
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_mine_borrow: {
                //我要借款
                if (UserManager.getInstance().isLogin()) {
                    HybridLauncher.openBorrow();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_help: {
                //帮助中心
                if (UserManager.getInstance().isLogin()) {
                    HybridLauncher.openHelp();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_about: {
                //关于我们
                if (UserManager.getInstance().isLogin()) {
                    HybridLauncher.openAbout();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_agreement: {
                //用户协议
                if (UserManager.getInstance().isLogin()) {
                    HybridLauncher.openAgreement();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_feedback: {
                //意见反馈
                if (UserManager.getInstance().isLogin()) {
                    WebRouter.create("/setting/feedback").navigate();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.tv_debug: {
                // Opens the debug screen with no login check; its menu entry is hidden by
                // updateLoginState on every redraw.
                DebugManager.getInstance().openDebugActivity(MainApp.appContext);
                break;
            }
            case R.id.tv_log_out: {
                showLogoutDialog();
                break;
            }
            case R.id.img_mine_center_top: {
                //广告推广
                if (UserManager.getInstance().isLogin()) {
                    // linkUrl is set only by loadBanner, so for a logged-in user the tap does
                    // nothing until a banner with an image has loaded.
                    if (StringUtils.isNotEmpty(linkUrl)) {
                        WebRouter.createWithUri(linkUrl).navigate();
                    }
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }
            case R.id.mine_center_login: {
                //已登录时跳转首页
                if (UserManager.getInstance().isLogin()) {
                    // A logged-in user is sent to the home tab through a fixed mainTab URI.
                    WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fhome&tabNav=home").navigate();
                } else {
                    WebRouter.create("/user/login").navigate();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Uses only the first my-page banner. An item without an image URL is skipped entirely,
     * leaving the previous image and linkUrl unchanged. The same drawable is passed for both
     * placeholder arguments.
     */
    private void loadBanner() {
        List<BannerData.BannerItem> bannerItems = AdManager.getInstance().getBanners(AdManager.AdPosition.MY_PAGE_BANNER);
        if (bannerItems != null && bannerItems.size() > 0) {
            BannerData.BannerItem bannerItem = bannerItems.get(0);
            if (StringUtils.isEmpty(bannerItem.imgUrl)) {
                return;
            }
            ImageLoader.loadWithPlaceholder(activity, bannerItem.imgUrl, R.drawable.home_loan_top_shape, R.drawable.home_loan_top_shape, avatarView);
            linkUrl = bannerItem.linkUrl;
        }
    }

    @Override
    public void showState(int state) {
    }

    /**
     * State 0 shows the logged-out header and state 1 the logged-in header with the masked phone
     * and the level; any other value only hides the debug entry. That entry is hidden before the
     * isAdded check, so it is hidden even when the fragment is not attached.
     */
    public void updateLoginState(int state) {
        debugView.setVisibility(View.GONE);
        if (!isAdded()) return;
        level = UserManager.getInstance().getLevel();
        //更新登录状态
        switch (state) {
            case 0: {
                usernameView.setText(MainApp.appContext.getString(R.string.mine_login));
                welcomeView.setText(MainApp.appContext.getString(R.string.mine_top_describe, MainApp.appContext.getString(R.string.app_name)));
                levelView.setVisibility(View.GONE);
                logoutView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // The header shows the phone as returned by StringUtils.mask with 3 and 6, not the
                // raw number.
                String replace = StringUtils.mask(UserManager.getInstance().getPhone(), 3, 6);
                usernameView.setText(MainApp.appContext.getString(R.string.mine_login_describe, replace));
                welcomeView.setText(MainApp.appContext.getString(R.string.mine_top_describe, MainApp.appContext.getString(R.string.app_name)));
                levelView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.VISIBLE);
                levelView.setText(MainApp.appContext.getString(R.string.mine_level, level));
                break;
            }
        }
    }

    /**
     * Only a dialog result of "1" triggers logout; any other result does nothing.
     */
    private void showLogoutDialog() {
        DialogHelper.showConfirmDialog(getContext(), "", MainApp.appContext.getString(R.string.login_log_out), MainApp.appContext.getString(R.string.cancel), MainApp.appContext.getString(R.string.determine), new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (TextUtils.equals("1", result)) {
                    logoutPresenter.logout();
                }
            }
        });
    }

    /**
     * Saves the returned level in the default shared preferences under "level" and displays it;
     * response.data must be non-null here.
     */
    @Override
    public void showUserInfo(LoginResponse response) {
        SharedPrefs.getDefault().putString("level", response.data.level, true);
        levelView.setVisibility(View.VISIBLE);
        levelView.setText(MainApp.appContext.getString(R.string.mine_level, response.data.level));
    }

    /**
     * Code 1 resets the header to logged out and then clears the session in UserManager; any other
     * code shows the server's message.
     */
    @Override
    public void showStatus(SubBaseResponse response) {
        if (response.code == 1) {
            updateLoginState(0);
            UserManager.getInstance().logout();
        } else {
            showMessage(response.msg, false);
        }
    }

    /**
     * A locked account (isLock 1) gets a tip dialog with the server's lock message, or a default
     * text when that message is empty. Otherwise the whole response is serialised to JSON and
     * passed to the auth list route under "PersonInfoData"; a response without data also takes
     * this route.
     */
    @Override
    public void showStatus(UserStatusResponse response) {
        if (response.data != null && response.data.isLock == 1) {
            String msg = response.data.lockMsg;
            DialogHelper.showTextTipDialog(MainTabActivity.getActiveActivity(),
                    StringUtils.isNotEmpty(msg)
                            ? msg : MainApp.appContext.getString(R.string.info_order_lockMsg));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("PersonInfoData", GsonUtils.toJson(response));
            WebRouter.create("/auth/list")
                    .with(bundle)
                    .navigate();
        }
    }
}
