/*
 * Hosts the app's bottom tabs. Tab definitions come from TabConfigManager, and DynamicTabLayout
 * reports selections. Each tab's fragment is built on first selection, cached by its config URL,
 * and afterwards only shown or hidden. Tabs are told apart by the tabNav query parameter of their
 * URLs, which lets navigateToUrl and the login check match URLs that differ elsewhere. onCreate
 * also wires EventBus, a local logout broadcast, the BasicInformationService binding and incoming
 * deep links, and onDestroy undoes each before marking the activity destroyed.
 */
package com.dl.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.config.AppConfig;
import com.dl.app.config.AppSetup;
import com.dl.app.helper.ExitHelper;
import com.dl.app.hybrid.page.HybridFragment;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.UrlBuilder;
import com.dl.app.hybridself.page.HybridWebFragment;
import com.dl.app.service.BasicInformationService;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.ui.mainTabs.DynamicTabLayout;
import com.dl.app.ui.mainTabs.bean.TabConfig;
import com.dl.app.ui.mainTabs.config.TabConfigManager;
import com.dl.app.ui.mainTabs.home.HomeFragment;
import com.dl.app.ui.mainTabs.mine.MineFragment;
import com.dl.app.ui.user.UserManager;
import com.dl.app.upgrade.UpgradeInfoHolder;
import com.dl.app.upgrade.UpgradeManager;
import com.fendarel.WebRouter;
import com.ui.locale.LocaleContextWrapper;
import com.ui.stack.ActivityStack;
import com.ui.toast.callback.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends AppCompatActivity implements DynamicTabLayout.OnTabSelectedListener {
    private FragmentManager fragmentManager;
    private DynamicTabLayout tabLayout;
    /**
     * Keyed by TabConfig url; entries are never removed, so a tab's fragment keeps its state
     * across switches.
     */
    private HashMap<String, Fragment> fragmentMap;
    /**
     * Weak so the static field never keeps a finished activity alive; read through
     * getActiveActivity.
     */
    private static WeakReference<MainTabActivity> instanceRef;
    private List<TabConfig> tabConfigs;
    private StatusBarHelper statusBarHelper;
    /**
     * -1 before any selection, so the first selection of index 0 is never ignored as a repeat.
     */
    private int currentTab = -1;
    private boolean destroyed = false;
    private boolean paused = false;

    private boolean serviceBound = false;

    /**
     * Returns null unless the last created instance is still referenced, not finishing and not
     * past onDestroy; callers must handle null.
     */
    public static Activity getActiveActivity() {
        if (instanceRef == null
                || instanceRef.get() == null
                || instanceRef.get().isFinishing()
                || instanceRef.get().isActivityDestroyed())
            return null;
        else
            return instanceRef.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_main);

        AppSetup.init();

        // With EventBus, registering delivers an already-posted sticky UpgradeInfoHolder to
        // onEventMainThread at once.
        EventBus.getDefault().register(this);

        statusBarHelper = StatusBarHelper.attach(this);
        statusBarHelper.setLightStatusBar(false, 3).apply();

        fragmentMap = new HashMap<>(6);
        instanceRef = new WeakReference<>(this);
        // Must be loaded before initTabLayout, which gives this list to the layout and selects
        // index 0.
        tabConfigs = TabConfigManager.getInstance().getTabConfigs();

        initTabLayout();

        registerLogoutReceiver();
        bindInfoService();
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running instance delivers new links and extras here instead of through
        // onCreate.
        handleIntent(intent);
        registerLogoutReceiver();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with AppConfig.language so this activity's resources resolve in
        // that locale.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, AppConfig.language));
    }

    private void initTabLayout() {
        tabLayout = (DynamicTabLayout) findViewById(R.id.tab_dynmic_layout);
        tabLayout.setTabs(tabConfigs);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabSelection(0);
    }

    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppSetup.withChannelPrefix("JLOGINOUT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
    }

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;

            if (action.equals(AppSetup.withChannelPrefix("JLOGINOUT"))) {
            }
        }
    };

    @Override
    public void onTabSelected(int index) {

        // Reselecting the current tab is ignored, as is any selection arriving while finishing or
        // after onDestroy.
        if (isFinishing() || isActivityDestroyed() || currentTab == index) {
            return;
        }
        // Stored before switchTab, so the delayed reselect of tab 0 after a login redirect differs
        // from it and goes through.
        currentTab = index;

        switchTab(index);
    }

    private void switchTab(int index) {
        TabConfig config = tabConfigs.get(index);
        // Only the tab whose tabNav is bill requires a logged-in user; the match is by tabNav
        // alone.
        if (isSameTab(config.url,
                "mainTab://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2forder.html&tabNav=bill")) {
            if (!UserManager.getInstance().isLogin()) {
                WebRouter.create("/user/login").navigate();
                // Fall back to the first tab while the login screen opens
                MainApp.instance.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setTabSelection(0);
                    }
                }, 500);

                // No fragment is built or shown for the bill tab on this path.
                return;
            }
        }
        showTab(config);
    }

    public void navigateToUrl(String url) {
        // Closes screens stacked above this activity so the chosen tab is actually visible.
        ActivityStack.getInstance().finishAbove("MainTabActivity");

        int tabSize = tabConfigs.size();
        for (int i = 0; i < tabSize; i++) {
            TabConfig config = tabConfigs.get(i);
            // Exact URL first, else the same tabNav; for example, a URL with tabNav=mine selects
            // the mine tab even when its other query values differ.
            if (TextUtils.equals(config.url, url) || isSameTab(config.url, url)) {
                tabLayout.setTabSelection(i);
                return;
            }
        }
        // When no tab matches, a non-empty APP_EVE_Jump query value is opened through
        // IntentUtils.openMainTab instead.
        if (url.contains("APP_EVE_Jump")) {
            String jumpUrl = UrlBuilder.parseQuery(Uri.parse(url)).get("APP_EVE_Jump");
            if (StringUtils.isNotEmpty(jumpUrl)) {
                IntentUtils.openMainTab(this, jumpUrl);
                return;
            }
        }
        // Any other URL, including one with an empty jump value, falls back to the first tab.
        tabLayout.setTabSelection(0);
    }

    private void showTab(TabConfig config) {
        // Without a URL there is no cache key and no fragment, so the screen stays as it is.
        if (TextUtils.isEmpty(config.url)) return;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // One pass hides every cached fragment except this URL's and returns that one, or null if
        // the tab was never built.
        Fragment fragment = getFragmentAndHideOthers(config.url, ft);

        if (fragment == null) {
            // Home and mine are recognised by their exact config URL and get native fragments;
            // every other URL is treated as web content.
            if (TextUtils.equals(config.url,
                    "mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fhome&tabNav=home")) {
                fragment = HomeFragment.newInstance(config.title);
            } else if (TextUtils.equals(config.url,
                    "mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fmine&tabNav=mine")) {
                fragment = MineFragment.newInstance();
            } else {
                // The tab URL carries the page address in its url query parameter; if that is
                // empty, no fragment is created.
                String url = UrlBuilder.parseQuery(Uri.parse(config.url)).get("url");
                if (!TextUtils.isEmpty(url)) {
                    // AppConfig.x5HybridEnabled decides which web fragment class renders the page.
                    if (AppConfig.x5HybridEnabled) {
                        fragment = HybridFragment.newInstance(config.title, url);
                    } else {
                        fragment = HybridWebFragment.newInstance(config.title, url);
                    }
                }
            }

            // Only a created fragment is cached, so a tab that yields none is tried again on its
            // next selection.
            if (fragment != null) {
                ft.add(R.id.id_content, fragment);
                fragmentMap.put(config.url, fragment);
            }
        } else {
            ft.show(fragment);
        }
        // A destroyed FragmentManager rejects commits, and commitAllowingStateLoss also permits a
        // commit after state has been saved, at the cost of losing it on restore.
        if (isFinishing() || fragmentManager.isDestroyed()) return;
        ft.commitAllowingStateLoss();
    }

    private Fragment getFragmentAndHideOthers(String url, FragmentTransaction ft) {
        Fragment fragment = null;
        Iterator<String> it = fragmentMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Fragment temp = fragmentMap.get(key);
            // Skipped defensively; put only ever stores non-null fragments.
            if (temp == null) {
                continue;
            }
            if (TextUtils.equals(url, key)) {
                fragment = temp;
            } else {
                ft.hide(temp);
            }
        }
        return fragment;
    }

    /**
     * URLs without tabNav both yield an empty string and so also count as the same tab.
     */
    private boolean isSameTab(String url, String target) {
        String nav1 = getTabNav(url);
        String nav2 = getTabNav(target);
        return TextUtils.equals(nav1, nav2);
    }

    /**
     * Never returns null; a missing or empty tabNav becomes an empty string.
     */
    private String getTabNav(String url) {
        Uri uri = Uri.parse(url);
        String nav = uri.getQueryParameter("tabNav");
        if (!TextUtils.isEmpty(nav)) {
            return nav;
        } else {
            return "";
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // VIEW intents are deep links: only those starting with AppConfig.wakeupHost are used, and
        // their url parameter is routed through WebRouter.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String url = "";
                if (data.toString().startsWith(AppConfig.wakeupHost)) {
                    url = UrlBuilder.parseQuery(data).get("url");
                }
                if (StringUtils.isNotEmpty(url)) {
                    WebRouter.createWithUri(url).navigate();
                }
            }

        } else {
            // Other intents carry routes in extras: hybrid_url wins, and anchor_new is used only
            // when hybrid_url is empty.
            if (bundle != null) {
                String url = bundle.getString("hybrid_url");
                if (StringUtils.isNotEmpty(url)) {
                    WebRouter.createWithUri(url).navigate();
                    return;
                }

                String anchor = bundle.getString("anchor_new");
                if (!TextUtils.isEmpty(anchor)) {
                    WebRouter.createWithUri(anchor).navigate();
                }

            }
        }
    }

    private void bindInfoService() {
        Intent intent = new Intent(MainApp.instance, BasicInformationService.class);
        // BIND_AUTO_CREATE creates the service on bind; the result is kept so unbindInfoService
        // only undoes a binding that succeeded.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindInfoService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards the call.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Held only while connected and cleared when the connection drops.
        BasicInformationService service;

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder obj) {
            try {
                // The cast holds only for the in-process LocalBinder; on any failure the error is
                // printed and no activity is handed over.
                service = ((BasicInformationService.LocalBinder) obj).getService();
                service.setActivity(MainTabActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // The back key-down stops here and ExitHelper decides what back does; super never
                // sees this press.
                ExitHelper.handleBackPress();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time sessions on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Each registration from onCreate is undone here; destroyed is set last, so
        // getActiveActivity and onTabSelected treat the instance as gone from then on.
        ActivityStack.getInstance().removeActivity(this);
        unbindInfoService();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
        destroyed = true;
    }

    private boolean isActivityDestroyed() {
        return destroyed;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeInfoHolder holder) {
        // Runs for every UpgradeInfoHolder post, sticky ones included, and skips the update check
        // once is_upgrade_Click is stored as true.
        if (!SharedPrefs.getDefault().getBoolean("is_upgrade_Click")) {
            UpgradeManager.getInstance(this).checkUpdate(true);
        }
    }
}
