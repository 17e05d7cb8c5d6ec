/*
 * Requests runtime permissions for whichever Activity AppContext reports as current and reports
 * the outcome through one shared PermissionCallback, which callers set with setCallback before
 * calling requestPermissions. Below API 23 it only checks the current grants and either calls back
 * or shows the permanent-denial dialog. From API 23 it hands the request to the AndPermission
 * library, started from an RxJava io thread, with RationaleDialog as the explanation step. When a
 * denial covers every entry of getPermissions(), the top Activity in ActivityStack is finished,
 * either directly, from the dialog's cancel button, or two seconds after a toast.
 */
package com.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.gnh.android.permission.Action;
import com.gnh.android.permission.AndPermission;
import com.gnh.android.permission.Permission;
import com.ui.R;
import com.ui.context.AppContext;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;
import com.utils.external.LogUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 权限请求管理器。
 * <p>
 * 动态权限申请流程：
 * <ul>
 *   <li>Android 6.0 以下：已授予则直接回调 true，否则视情况回调或弹出永久拒绝提示</li>
 *   <li>Android 6.0 及以上：通过权限库申请，必要时先显示权限说明对话框</li>
 *   <li>用户永久拒绝：显示提示（可跳转设置）</li>
 *   <li>权限回调：通过 PermissionCallback 通知调用方</li>
 * </ul>
 * 默认权限列表为 READ_PHONE_STATE。
 */
public class PermissionRequester {

    /** 打开应用设置页时使用的请求码 */
    private static final int REQUEST_CODE_SETTING = 10199;

    /**
     * Single shared instance, created lazily by getInstance on its first call.
     */
    private static PermissionRequester instance;

    /** 默认权限列表 */
    public final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * One callback serves every request. Setting a new one replaces the old one, and it stays set
     * after a result, so later requests report to it too.
     */
    private PermissionCallback callback;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    /**
     * 设置权限回调
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * 权限申请结果回调接口
     */
    public interface PermissionCallback {
        /**
         * Gets true when the permissions count as granted and false when the library reports a
         * denial. The pre-M path that shows the permanent-denial dialog calls nothing.
         */
        void onResult(boolean isPermissionGrant);
    }

    /**
     * 请求权限
     * @param permissions 要请求的权限列表
     */
    public void requestPermissions(final String... permissions) {
        // Without a current Activity the request is dropped, and the callback is never called.
        if (AppContext.getCurrentActivity() == null)
            return;
        // Below API 23 there is no runtime prompt, so only the current grant state is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // There are three outcomes here. All granted reports true. Not granted, but the
            // request covers every default permission, also reports true; for example, asking for
            // READ_PHONE_STATE on API 22 while it is not granted. Anything else shows the
            // permanent-denial dialog.
            if (hasPermissions(permissions)) {
                // 已全部授予权限
                if (callback != null) {
                    callback.onResult(true);
                }
            } else if (Arrays.asList(permissions).containsAll(Arrays.asList(getPermissions()))) {
                // 权限拒绝但无需弹框
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                // The callback is left uncalled on this branch, and the dialog's buttons decide
                // what happens next.
                showPermanentDeniedDialog(AppContext.getCurrentActivity(), Arrays.asList(permissions));
            }
        } else {
            // The OnSubscribe runs on an io scheduler thread once subscribe() is called, so the
            // library request starts off the main thread. RationaleDialog prepares a Looper when
            // its thread has none. No item is emitted; the stream only moves the work onto that
            // thread.
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    requestPermissionAfterM((Subscriber) o);
                }

                public void requestPermissionAfterM(final Subscriber<? super Boolean> subscriber) {
                    // Asks for the given permissions on the current Activity. The library calls
                    // RationaleDialog when an explanation is needed, then onGranted or onDenied
                    // with the affected permission list.
                    AndPermission.with(AppContext.getCurrentActivity()).runtime().permission(permissions).rationale(new RationaleDialog()).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            LogUtils.log(data.toString());
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // False is reported before any dialog is shown or any Activity is
                            // finished.
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            // Permissions the user has denied for good lead to the settings
                            // dialog. Otherwise the denial is handled as a plain one.
                            if (AndPermission.hasAlwaysDeniedPermission(AppContext.getCurrentActivity(), data)) {
                                showPermanentDeniedDialog(AppContext.getCurrentActivity(), data);
                            } else {
                                // A plain denial that covers every default permission finishes the
                                // top Activity; denying only other permissions leaves it open. For
                                // example, on API 30 the defaults are Permission.Group.PHONE, so
                                // the denied list must contain that whole group.
                                if (data.containsAll(Arrays.asList(getPermissions())) && ActivityStack.getInstance().getTopActivity() != null) {
                                    ActivityStack.getInstance().getTopActivity().finish();
                                }
                            }
                        }
                    }).start();
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * 显示权限永久拒绝对话框，可跳转到设置页面
     * @param context 上下文
     * @param permissions 被拒绝的权限列表
     */
    private void showPermanentDeniedDialog(Context context, final List<String> permissions) {
        // Turns the permission names into readable labels, then builds the message from them
        // joined by commas, plus the app name.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.bd_sdk_message_permission_always_failed, TextUtils.join(",", permissionNames), context.getString(R.string.app_name));
        // The context must be an Activity because of this cast; callers pass the current Activity.
        // A finishing Activity cannot host the dialog, so the toast path below is used instead.
        if (!((Activity) context).isFinishing()) {
            // Not cancelable, so the dialog closes only through one of its two buttons.
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false)
                    .setTitle(R.string.bd_sdk_permission_title_dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.bd_sdk_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the app's settings screen. Nothing is reported to the callback
                            // from here.
                            openAppSettings();
                        }
                    })
                    .setNegativeButton(R.string.bd_sdk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel finishes the top Activity only when the denied list covers
                            // every default permission, the same test used in onDenied.
                            if (permissions.containsAll(Arrays.asList(getPermissions())) && ActivityStack.getInstance().getTopActivity() != null) {
                                ActivityStack.getInstance().getTopActivity().finish();
                            }
                        }
                    })
                    .show();
        } else {
            // Same coverage test as above; when it fails on a finishing Activity, nothing is shown
            // at all.
            if (permissions.containsAll(Arrays.asList(getPermissions())) && ActivityStack.getInstance().getTopActivity() != null) {
                ToastUtil.showTipsToast(ActivityStack.getInstance().getTopActivity(), message, false);
                // new Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The top Activity is read again after two seconds, because the stack may
                        // have changed or emptied in the meantime.
                        if (ActivityStack.getInstance().getTopActivity() == null)
                            return;
                        ActivityStack.getInstance().getTopActivity().finish();
                    }
                }, 2000);
            }
        }
    }

    /**
     * 跳转到应用权限设置页面
     */
    public void openAppSettings() {
        // A current Activity is needed to launch from; without one nothing happens.
        if (AppContext.getCurrentActivity() == null) return;
        // REQUEST_CODE_SETTING is passed along with the settings launch.
        AndPermission.with(AppContext.getCurrentActivity()).runtime().setting().start(REQUEST_CODE_SETTING);
    }

    /**
     * 检查是否已拥有所有指定权限
     * @param permissions 要检查的权限列表
     * @return 全部授予返回 true
     */
    public boolean hasPermissions(String... permissions) {
        // Stops at the first permission that is not granted, and an empty list returns true. A
        // current Activity must exist, because its application context performs the check.
        for (String permission : permissions) {
            int state = checkPermission(AppContext.getCurrentActivity(), permission);
            if (state != PermissionChecker.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 检查单个权限状态
     */
    private int checkPermission(Context context, String permission) {
        // Below API 23 PermissionChecker is used, which also takes the app-op state into account.
        // From API 23 the plain ContextCompat check is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PermissionChecker
                    .checkSelfPermission(context.getApplicationContext(), permission);
        } else {
            return ContextCompat
                    .checkSelfPermission(context.getApplicationContext(), permission);
        }
    }

    /**
     * 获取需要申请的权限列表。
     * API 28 及以下使用默认的 permissions 数组；
     * API 29 及以上使用权限库提供的权限列表。
     */
    public String[] getPermissions() {
        // P is API 28, so API 29 and above use the library's PHONE group instead of the single
        // default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return permissions;
        } else {
            return Permission.Group.PHONE;
        }
    }
}
