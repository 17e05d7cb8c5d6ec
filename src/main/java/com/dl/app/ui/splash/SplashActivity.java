/*
 * Runs the launch screen. It waits for an ad, a tap or a timeout, then takes the user through the
 * privacy and data-use consents and a permission request before opening the guide or the main
 * screen. A SplashHandler drives the timeout and a one-second countdown, AdManager's result
 * arrives as an AdEvent over EventBus, and activity results from the consent page resume the
 * checks. A tapped ad with a link goes through goMainWithLink instead, which hands the link to the
 * main screen.
 */
package com.dl.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.ad.AdManager;
import com.dl.app.ui.ad.bean.BannerData.BannerItem;
import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.config.AppSetup;
import com.dl.app.helper.CommonParams;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.weight.DialogHelper;
import com.network.imageload.ImageLoader;
import com.ui.base.BaseActivity;
import com.ui.permission.PermissionRequester;
import com.utils.common.StringUtils;
import com.utils.external.LogUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity";

    private LinearLayout welcomeLayout;
    private TextView countdownView;
    private ImageView splashImage;

    /**
     * Link of the shown ad. When it is set, a tap on the image opens the main screen with it
     * instead of taking the normal start path.
     */
    private String nextLink;

    private SplashHandler handler;

    private PermissionRequester permissionRequester;

    /**
     * Remembers that the ad was tapped, so a result for request 10199 resumes the link path rather
     * than the normal checks.
     */
    private boolean clickedSplash = false;

    /**
     * Seconds left on the visible countdown; updateCountdown decrements it after scheduling each
     * tick.
     */
    private int countdown = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the window draws no background behind the full-screen
        // splash layout.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        CommonParams.setFullscreen(this, true);
        hideSystemUi();
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        welcomeLayout = findViewById(R.id.ll_wellcome_time_hint);
        countdownView = findViewById(R.id.tv_wellcome_time);
        splashImage = findViewById(R.id.splash_img);
        splashImage.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        handler = new SplashHandler(this);
        EventBus.getDefault().register(this);
        AdManager.getInstance().preloadAdvertisement();
        // If no ad is shown within 1.5 seconds, the handler runs the start checks; showAd cancels
        // this for returning users.
        handler.sendEmptyMessageDelayed(SplashHandler.MSG_TIMEOUT, 1500);
        AppSetup.init();
    }

    @Override
    public void initListener() {
        CloudConfigManager.getInstance().loadConfig();
    }

    @Override
    public void onClickEvent(View v) {
        // The tap takes over from the queued timeout and countdown.
        handler.removeCallbacksAndMessages(null);
        int id = v.getId();
        // Tapping the countdown area, or an ad without a link, skips the wait and goes through the
        // normal checks.
        if (id == R.id.splash_img) {
            if (!TextUtils.isEmpty(nextLink)) {
                clickedSplash = true;
                goMainWithLink();
            } else {
                runStartGates();
            }
        } else if (id == R.id.ll_wellcome_time_hint) {
            runStartGates();
        }
    }

    /**
     * Delivered on the main thread, so showAd can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdEvent event) {
        showAd(event.getAd());
    }

    private void showAd(final BannerItem bannerItem) {
        if (bannerItem == null) {
            return;
        }
        // The ad is only shown to users who have opened the app before
        if (SharedPrefs.getDefault().getBoolean("isFirstIn")) {
            // Cancelling the timeout hands control to the countdown started below.
            handler.removeMessages(SplashHandler.MSG_TIMEOUT);
            LogUtils.log(TAG, " setImageData : " + bannerItem.linkUrl);
            welcomeLayout.setVisibility(View.VISIBLE);
            String linkUrl = bannerItem.linkUrl;
            if (StringUtils.isNotEmpty(linkUrl)) {
                nextLink = linkUrl;
            }

            String imgUrl = bannerItem.imgUrl;
            if (StringUtils.isNotEmpty(imgUrl)) {
                ImageLoader.load(this, imgUrl, R.drawable.layout_list_start_pic, R.drawable.layout_list_start_pic, splashImage);
            }
            updateCountdown();
        }
    }

    /**
     * Trace with countdown starting at 2: the first call shows 2s and schedules a tick, the next
     * shows 1s, and the third shows 0s and runs the start checks, so the ad stays about two
     * seconds. Each tick is a MSG_COUNT_DOWN message that comes back into this method.
     */
    private void updateCountdown() {
        countdownView.setText(String.format("%ds", countdown));
        if (countdown < 1) {
            runStartGates();
        } else {
            handler.sendEmptyMessageDelayed(SplashHandler.MSG_COUNT_DOWN, 1000);
            countdown--;
        }
    }

    private void runStartGates() {
        // Each missing consent starts its own step and returns. The step's completion, either an
        // activity result of 100 or the dialog callback, calls this method again, so the checks
        // run in order: privacy, data use, then permissions.
        if (!SharedPrefs.getDefault().getBoolean("user_privacy_agreement")) {
            startPageForResult(PrivacyAgreementActivity.class, 100);
            return;
        }
        if (!SharedPrefs.getDefault().getBoolean("user_data_agreement")) {
            // The dialog callback stores the consent whatever code it receives and then re-enters
            // the checks.
            DialogHelper.showAgreementDialog(this, "", getString(R.string.user_data_used_agreement), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String code) {
                    SharedPrefs.getDefault().putBoolean("user_data_agreement", true);
                    runStartGates();
                }
            });
            return;
        }
        permissionRequester = PermissionRequester.getInstance();
        permissionRequester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean isOk) {
                // A denied request leaves the splash screen open; nothing here moves on.
                if (isOk) {
                    AppSetup.initUserAgent();
                    // The first launch shows the guide pages, which then open the main screen.
                    startPage(SharedPrefs.getDefault().getBoolean("isFirstIn") ? MainTabActivity.class : GuidanceActivity.class);
                    SharedPrefs.getDefault().putBoolean("isFirstIn", true);
                    finish();
                }
            }
        });
        permissionRequester.requestPermissions(permissionRequester.getPermissions());
    }

    private void goMainWithLink() {
        permissionRequester = PermissionRequester.getInstance();
        permissionRequester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    AppSetup.initUserAgent();
                    Bundle bundle = new Bundle();
                    // nextLink is set only by showAd, so the bundle carries the ad link under
                    // hybrid_url only when one exists.
                    if (StringUtils.isNotEmpty(nextLink)) {
                        bundle.putString("hybrid_url", nextLink);
                    }
                    startPageWithBundle(MainTabActivity.class, bundle);
                    finish();
                }
            }
        });
        permissionRequester.requestPermissions(permissionRequester.getPermissions());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the privacy page started by runStartGates. Its result code is not
        // checked, because the stored preference decides whether the checks pass.
        switch (requestCode) {
            case 100:
                runStartGates();
                break;
            case 10199:
                if (clickedSplash) {
                    goMainWithLink();
                } else {
                    runStartGates();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deactivating the handler stops already queued timeout or countdown messages from running
        // on a destroyed activity, and unregistering stops further ad events.
        handler.deactivate();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStatusBarColor(int color) {

    }

    /**
     * Static and holding the activity only weakly, so queued messages don't keep a finished splash
     * screen in memory.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        // Cleared when the activity is destroyed so pending messages are ignored
        private boolean active = true;

        static final int MSG_TIMEOUT = 1000;
        static final int MSG_COUNT_DOWN = 1001;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void deactivate() {
            active = false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!active) {
                return;
            }
            switch (msg.what) {
                case MSG_TIMEOUT:
                    // The weak reference is checked before each use, since the activity may
                    // already have been collected.
                    if (activityRef.get() != null) {
                        activityRef.get().runStartGates();
                    }
                    break;
                case MSG_COUNT_DOWN:
                    if (activityRef.get() != null) {
                        activityRef.get().updateCountdown();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
