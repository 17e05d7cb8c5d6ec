/*
 * Returns the app's static state to what a fresh process would hold. Before each test it reloads
 * preferences from disk. After each test it flushes preferences and clears singletons, activity
 * references, route interceptors, the event bus, the broadcast manager and screen flags. Most
 * fields are written by reflection with their names given as strings, so renaming a field in the
 * app breaks this rule when it runs, not when it compiles.
 */
package com.dl.app.testing;

import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.support.v4.content.LocalBroadcastManager;

import com.dl.app.MainApp;
import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.helper.ExitHelper;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.mainTabs.config.TabConfigManager;
import com.dl.app.ui.order.LoanDetailActivity;
import com.dl.app.ui.order.bankdialog.LoanApplyHelper;
import com.dl.app.ui.user.information.autonym.AutonymFragment;
import com.dl.app.ui.user.information.credit.personalprofile.WorkInfoFragment;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.login.LoginStateManager;
import com.dl.app.upgrade.UpgradeManager;
import com.fendarel.RouteRegistry;
import com.network.client.api.RetrofitManager;
import com.ui.context.AppContext;
import com.ui.permission.PermissionRequester;
import com.ui.stack.ActivityStack;
import com.ui.stack.ThrottleGuard;
import com.ui.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

/**
 * The app keeps state in static fields, which the end of its process forgets; Robolectric runs
 * every test in one class loader, so they outlive each test's application. As a rule of every
 * test class, this forgets them after each test: the next test's MainApp starts as in a new
 * process. (Robolectric starts the application before @Before, too late for what the start reads
 * or registers: the first application's lifecycle listener, global route interceptors, cached
 * preferences.)
 */
public final class AppReset extends ExternalResource {

    /**
     * Preferences again, now that this test's application has started: a call of the last test
     * still running on a network thread may have cached them on that test's context meanwhile.
     */
    @Override
    protected void before() {
        prefs();
    }

    @Override
    protected void after() {
        // Preferences are flushed and their caches dropped first, so the next test reads what this
        // one wrote from the files.
        prefs();
        setStaticField(AppContext.class, "application", null);
        setStaticField(AppContext.class, "currentActivity", null);
        // The list is cleared in place: the ActivityStack singleton stays, but the activities of
        // this test are forgotten.
        ActivityStack.getInstance().getActivities().clear();
        setStaticField(ThrottleGuard.class, "lastCode", -1);
        setStaticField(ExitHelper.class, "lastPressTime", 0L);
        // Interceptors are added when an application starts; without this, each test would add
        // another set to the shared registry.
        RouteRegistry.getInstance().getInterceptors().clear();
        // subscribers and receivers of earlier screens, sticky events
        setStaticField(EventBus.class, "defaultInstance", null);
        setStaticField(LocalBroadcastManager.class, "mInstance", null);
        setStaticField(LoginStateManager.class, "instance", null);
        // singletons caching data, screens or a context
        CloudConfigManager.reset();
        TabConfigManager.clearInstance();
        setStaticField(RetrofitManager.class, "instance", null);
        setStaticField(UpgradeManager.class, "instance", null);
        setStaticField(LoanApplyHelper.class, "instance", null);
        setStaticField(PermissionRequester.class, "instance", null);
        setStaticField(ToastManager.class, "lastToast", null);
        setStaticField(ToastManager.class, "cachedToast", null);
        setStaticField(ToastManager.class, "cachedCustomToast", null);
        setStaticField(MainTabActivity.class, "instanceRef", null);
        setStaticField(LoanDetailActivity.class, "activityRef", null);
        setStaticField(PersonInfoFragmentActivity.class, "instance", null);
        // A new array of four zeros replaces the one this test may have changed, so no values
        // carry over through it.
        setStaticField(PersonInfoFragmentActivity.class, "itemStatuses", new int[]{0, 0, 0, 0});
        PersonInfoFragmentActivity.setProfileInfo(null);
        // These flags are public statics, so they are assigned directly.
        AutonymFragment.isPaused = false;
        WorkInfoFragment.isPageHidden = false;
    }

    private static void prefs() {
        // SharedPrefs can load only once a MainApp has started: a test of a plain Application may come first
        if (MainApp.appContext != null) {
            AppRestart.prefsFromDisk();
        }
    }
}
