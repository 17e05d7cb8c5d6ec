/*
 * Shows the home tab: a title, a message icon, a top banner image and a pull-to-refresh list of
 * loan products, all found through titleBar. The presenter from createHomePresenter loads products
 * and hands them back through showLoans. The banner comes from AdManager's HOME_HEADER_BANNER
 * entries. initView creates the adapter, the list and the login receiver, and initData depends on
 * them, so initView must run first. Products reload on pull-to-refresh, on login or logout
 * broadcasts and when the hidden tab is shown again. The banner and status bar refresh on resume
 * and on being shown.
 */
package com.dl.app.ui.mainTabs.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.config.AppSetup;
import com.dl.app.helper.ThemeColors;
import com.dl.app.ui.ad.AdManager;
import com.dl.app.ui.ad.bean.BannerData;
import com.dl.app.ui.mainTabs.home.adapter.HomeLoanAdapter;
import com.dl.app.ui.mainTabs.home.bean.LoanData;
import com.dl.app.ui.mainTabs.home.presenter.HomeContract;
import com.dl.app.ui.mainTabs.home.presenter.HomePresenter;
import com.dl.app.weight.MyScrollListView;
import com.dl.app.weight.ScrollSwipeRefreshLayout;
import com.network.imageload.ImageLoader;
import com.fendarel.WebRouter;
import com.ui.mvp.BasePresenter;
import com.ui.mvp.BasePresenterFragment;
import com.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BasePresenterFragment implements HomeContract.View {

  private TextView titleView;
  private ImageView msgIcon;
  private ImageView bannerView;
  /**
   * Set from the hybrid_title argument in initView, and stays empty when the fragment has no
   * arguments.
   */
  private String hybridTitle = "";
  private MyScrollListView loanListView;
  private ScrollSwipeRefreshLayout refreshLayout;
  private HomeLoanAdapter loanAdapter;
  private List<LoanData> loanList;

  private IntentFilter loginFilter;

  /**
   * Both actions reload products with loadProducts(false). The action names carry the AppSetup
   * channel prefix, matching the filter built in registerLoginReceiver.
   */
  private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.equals(action, AppSetup.withChannelPrefix("JLOGIN"))) {
        //登录成功
        ((HomePresenter) presenter).loadProducts(false);

      } else if (TextUtils.equals(action, AppSetup.withChannelPrefix("JLOGINOUT"))) {
        ((HomePresenter) presenter).loadProducts(false);
      }
    }
  };

  @Override protected int getLayoutId() {
    return R.layout.home_fragment_layout;
  }

  /**
   * The presenter comes from createHomePresenter(), so a subclass can override that to supply
   * another HomePresenter.
   */
  @Override protected BasePresenter createPresenter() {
    return createHomePresenter();
  }

  @Override protected void lazyLoad() {
  }

  @Override protected void onInvisible() {
  }

  /**
   * Stores the title in the arguments under hybrid_title, which initView reads back. Arguments
   * survive re-creation of the fragment, unlike constructor parameters.
   */
  public static HomeFragment newInstance(String title) {
    HomeFragment fragment = new HomeFragment();
    Bundle bundle = new Bundle();
    bundle.putString("hybrid_title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy. Registration here is what delivers the sticky
    // HomeBanners event below.
    EventBus.getDefault().register(this);
  }

  @Override public void onResume() {
    super.onResume();
    // A hidden tab skips the status bar and banner refresh.
    if (hidden) return;
    loadData();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Unlike onResume, showing the tab again also reloads the products.
    if (this.hidden) return;
    loadData();
    ((HomePresenter) presenter).loadProducts(false);
  }

  private void loadData() {
    setDefaultStatusBar();
    loadBanner();
  }

  /**
   * Overriding this in a subclass changes the presenter that createPresenter returns.
   */
  protected HomePresenter createHomePresenter() {
    return new HomePresenter();
  }

  @Override public void initData() {
    // The bar and divider are hidden, but every view below is still looked up through titleBar.
    titleBar.setTitleBarVisible(View.GONE);
    titleBar.setDividerLineVisible(View.GONE);
    titleView = (TextView) titleBar.findViewById(R.id.tv_home_title);
    bannerView = (ImageView) titleBar.findViewById(R.id.img_top_banner);
    bannerView.setOnClickListener(this);
    titleView.setText(R.string.app_name);
    msgIcon = (ImageView) titleBar.findViewById(R.id.img_loan_msg);
    loanListView = (MyScrollListView) titleBar.findViewById(R.id.lv_loan);
    refreshLayout = (ScrollSwipeRefreshLayout) titleBar.findViewById(R.id.refreshlayout);
    // The adapter starts with the empty list made in initView, and showLoans later swaps in the
    // loaded list.
    loanAdapter.setLoanList(loanList);
    loanListView.setAdapter(loanAdapter);
    msgIcon.setOnClickListener(this);
    /**下拉刷新**/
    refreshLayout.setColorSchemeResources(ThemeColors.getThemeColors());
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
          showToast(MainApp.appContext.getString(R.string.network_is_not_available), false);
        } else {
          ((HomePresenter) presenter).loadProducts(false);
          loadBanner();// 刷新广告位
          AdManager.getInstance().preloadAdvertisement();// 刷新广告位
        }

        // The spinner stops after 1000 ms whether or not a load started, so the no-network path
        // also ends the refresh animation.
        MainApp.instance.runDelayed(new Runnable() {
          @Override public void run() {
            refreshLayout.setRefreshing(false);
          }
        }, 1000);
      }
    });
  }

  @Override public void initView() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      hybridTitle = bundle.getString("hybrid_title");
    }
    loanAdapter = new HomeLoanAdapter(activity);
    loanList = new ArrayList<>();
    registerLoginReceiver();
  }

  /**
   * The first product load passes true, while every later reload in this class passes false.
   */
  @Override public void initListener() {

    ((HomePresenter) presenter).loadProducts(true);
    loadBanner();// 初始化广告位
  }

  private void loadBanner() {
    // 顶部广告位
    List<BannerData.BannerItem> topList =
        AdManager.getInstance().getBanners(AdManager.AdPosition.HOME_HEADER_BANNER);
    // Only the first banner is used. With no banners, the view keeps its previous image and tag.
    if (topList != null && topList.size() > 0) {
      BannerData.BannerItem bannerItem = topList.get(0);
      bannerView.setTag(null);
      if (!TextUtils.isEmpty(bannerItem.imgUrl)) {
        ImageLoader.load(activity, bannerItem.imgUrl, R.drawable.home_loan_top_shape,
            R.drawable.home_loan_top_shape, bannerView);
      }
      // The tag holds the link URL that onClickEvent reads, and it is set even when the image URL
      // is empty.
      bannerView.setTag(bannerItem.linkUrl);
    }
  }

  @Override public void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.img_loan_msg:
        WebRouter.create("/user/message").navigate();
        break;
      case R.id.img_top_banner:
        // A null or empty tag means there is no banner link, so the click does nothing.
        String url = (String) v.getTag();
        if (!TextUtils.isEmpty(url)) {
          WebRouter.createWithUri(url).navigate();
        }
      default:
        break;
    }
  }

  @Override public void showLoans(List<LoanData> loanLists) {
    loanList.clear();
    // loanList now refers to the presenter's list, and the adapter is pointed at that same list
    // before redrawing.
    loanList = loanLists;
    loanAdapter.setLoanList(loanList);
    loanAdapter.notifyDataSetChanged();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    unregisterLoginReceiver();
  }

  /**
   * Because the subscription is sticky, a HomeBanners posted before onCreate is delivered on the
   * main thread right after registration.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void onEventMainThread(
      HomeBanners homeBanners) {
    List<BannerData.BannerItem> homeBanner = homeBanners.getBanners();
    if (homeBanner != null) {
      homeBanner.size();
    }
  }

  /**
   * 登录成功,登出
   */
  private void registerLoginReceiver() {
    // Without an attached activity nothing is registered. loginFilter then stays null, so
    // unregisterLoginReceiver skips too.
    if (activity == null) return;
    // loginFilter doubles as a registered flag, so repeated calls register the receiver only once.
    if (loginFilter == null) {
      loginFilter = new IntentFilter();
      loginFilter.addAction(AppSetup.withChannelPrefix("JLOGIN"));
      loginFilter.addAction(AppSetup.withChannelPrefix("JLOGINOUT"));
      LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver, loginFilter);
    }
  }

  private void unregisterLoginReceiver() {
    if (activity == null) return;
    // The receiver is unregistered only if registerLoginReceiver created the filter, which is when
    // it registered the receiver.
    if (loginFilter != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
    }
  }
}
