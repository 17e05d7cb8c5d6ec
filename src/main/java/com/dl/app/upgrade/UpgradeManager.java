/*
 * Runs the in-app upgrade. checkUpdate compares the installed version code with the cloud config's
 * UpdateInfo and shows a forced or optional dialog. Its buttons request storage permission and,
 * once installing from unknown sources is allowed, download the APK on a worker thread. That
 * thread reports to messageHandler with codes 1, 2, 3, 100 and 101. The handler updates the dialog
 * and a pre-API-26 notification, then logs the user out and launches the installer. One shared
 * instance holds the dialog views and download state, and preference flags record whether the
 * dialog is open and whether a check was started by a click.
 */
package com.dl.app.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.cloudconfig.bean.UpdateInfo;
import com.dl.app.config.AppConfig;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.helper.FileUriUtil;
import com.dl.app.ui.splash.SplashActivity;
import com.dl.app.ui.user.UserManager;
import com.dl.app.weight.DialogHelper;
import com.dl.app.weight.NumberProgressBar;
import com.gnh.android.permission.constant.Permissions;
import com.ui.permission.PermissionRequester;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;
import com.utils.common.AppUtil;
import com.utils.common.FormatUtil;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtil;
import com.utils.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeManager {

    /**
     * Replaced on every getInstance call; it is weak so that the shared instance does not keep a
     * closed activity alive.
     */
    private static WeakReference<Context> contextRef;
    private static UpgradeManager instance;
    private AlertDialog dialog;
    private File apkFile;
    private TextView versionNameView, contentView, nextButton, updateButton;
    private RelativeLayout contentLayout;
    private RelativeLayout loadingLayout;
    private NumberProgressBar progressBar;
    /**
     * Read by the download loop after each chunk and set true only once the stream has been read
     * to its end.
     */
    private boolean downloadFinished; // 是否下载完成
    /**
     * Written on the download thread and read by the handler to build the "downloaded/total" text;
     * a double so that the percentage division is done in floating point.
     */
    private double downloadedBytes;
    private String fileSizeText;
    /**
     * Whole-number percentage from 0 to 100, computed by the download loop and shown by both the
     * dialog bar and the notification.
     */
    private int progress;
    private Typeface typeface;

    private static final String KEY_IS_UPGRADE_CLICK = "is_upgrade_Click";

    /**
     * The font is loaded only when the first getInstance call has a usable context; otherwise
     * typeface stays null for the life of the instance.
     */
    private UpgradeManager() {
        if (getContext() != null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "font.ttf");
        }
    }

    /**
     * The context reference is overwritten even when the instance already exists, so dialogs and
     * toasts always use the most recent caller's context.
     */
    public static UpgradeManager getInstance(Context context) {
        contextRef = new WeakReference<>(context);
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * Returns null when the reference has been cleared or the activity is finishing, and every
     * method that shows UI checks for null before doing so.
     */
    private Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            if (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing()) {
                return null;
            }
            return contextRef.get();
        }
        return null;
    }

    /**
     * 检查升级
     *
     * @param fromHome 为 true 时不提示网络不可用和无数据
     */
    public void checkUpdate(boolean fromHome) {
        // When offline, only a manual check (fromHome false) shows a toast; a check from home
        // stays silent.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            if (!fromHome) {
                showToast(MainApp.appContext.getString(R.string.network_is_not_available), false);
            }
            return;
        }
        UpdateInfo updateInfo = CloudConfigManager.getInstance().getUpdateInfo();
        if (updateInfo != null) {
            // 比较版本号
            int localVersionCode = AppUtil.getVersionCode(MainApp.appContext);
            int netVersionCode = updateInfo.versionCode;
            // Installed code 12 against cloud code 13 leads to a dialog. When the installed code
            // is 13 or higher, the "latest version" toast shows only if the upgrade-click flag is
            // set, and the flag is cleared at that point.
            if (localVersionCode < netVersionCode) {
                // From home, isShow true suppresses the dialog entirely; a manual check ignores
                // isShow.
                if (fromHome && updateInfo.isShow) {
                    return;
                }
                // This preference flag is set when the dialog opens and cleared on dismiss or by
                // AppSetup.reset, so at most one upgrade dialog shows at a time, even across
                // instances.
                if (hasShownUpgradeDialog()) {
                    return;
                }
                // isUpgrade "1" selects the forced dialog, which shows the forced-upgrade text and
                // has no usable next button.
                if (TextUtils.equals("1", updateInfo.isUpgrade)) { // 强制升级
                    showUpdateDialog(true, updateInfo.addressUrl, updateInfo.forceUpgradeContent, updateInfo.versionName);
                } else {
                    showUpdateDialog(false, updateInfo.addressUrl, updateInfo.upgradeContent, updateInfo.versionName);
                }
            } else if (SharedPrefs.getDefault().getBoolean(KEY_IS_UPGRADE_CLICK)) {
                SharedPrefs.getDefault().putBoolean(KEY_IS_UPGRADE_CLICK, false);
                showToast(MainApp.appContext.getString(R.string.updata_latest_version), true);
            }
        } else if (!fromHome) {
            showToast(MainApp.appContext.getString(R.string.network_not_data_available), false);
        }
    }

    /**
     * The context is cast to Activity, so whenever a toast may appear, the context last passed to
     * getInstance must be an Activity.
     */
    public void showToast(String message, boolean result) {
        if (getContext() != null) {
            ToastUtil.showTipsToast((Activity) getContext(), message, result);
        }
    }

    /**
     * 显示升级提醒对话框
     *
     * @param forceUpdate 是否强制升级，默认提示升级
     * @param url         下载的apk地址
     * @param content     升级内容
     */
    public void showUpdateDialog(final boolean forceUpdate, final String url, String content, String versionName) {
        if (getContext() == null) {
            return;
        }
        // Both flags are set before the dialog is built; clearing the click flag here stops a
        // later up-to-date check from showing the "latest version" toast.
        setUpgradeDialogShown(true);
        SharedPrefs.getDefault().putBoolean(KEY_IS_UPGRADE_CLICK, false);
        dialog = new AlertDialog.Builder(getContext(), R.style.adDialog).create();
        // The custom layout goes onto the window only after show(), replacing the dialog's own
        // content. Because the dialog is not cancelable, the back key can't close it; only the
        // next button or dismissDialog can.
        dialog.show();
        dialog.setCancelable(false);
        View view = View.inflate(getContext(), R.layout.hint_dialog_updata_layout, null);
        dialog.getWindow().setContentView(view);

        versionNameView = (TextView) view.findViewById(R.id.updata_versionName);
        contentView = (TextView) view.findViewById(R.id.updata_content);
        nextButton = (TextView) view.findViewById(R.id.updata_btn_next);
        updateButton = (TextView) view.findViewById(R.id.updata_btn);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_updata_content);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_updata_content_loading);
        progressBar = (NumberProgressBar) view.findViewById(R.id.updata_number_progress);
        contentView.setText(StringUtil.formatText(content));

        versionNameView.setTypeface(typeface);
        versionNameView.setText("V" + versionName);
        // For a forced upgrade the next button is hidden; even if it is clicked, its listener
        // starts the download rather than closing the dialog.
        if (forceUpdate) {
            nextButton.setVisibility(View.GONE);
        }

        // 马上升级
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionAndDownload(url);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceUpdate) { // 强制升级
                    requestPermissionAndDownload(url);
                } else {
                    dismissDialog();
                }
            }
        });

        // Every dismissal, including the one after a download or an error, clears the shown flag,
        // so a later check may open the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setUpgradeDialogShown(false);
            }
        });
    }

    /**
     * The first progress update swaps the description panel for the loading panel; later updates
     * only move the bar.
     */
    private void updateProgress(int value, String text) {
        if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setProgress(value, text);
        }
    }

    /**
     * dialog is set to null after dismissal, so the several handler cases that call this can
     * repeat it harmlessly.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private Notification notification;
    private NotificationManager notificationManager;

    /**
     * The notification is posted only below API 26, as a field-style Notification with a custom
     * RemoteViews layout; tapping it opens SplashActivity as a launcher entry, and id 0 is shared
     * with the update and cancel calls.
     */
    private void showDownloadNotification() {
        if (getContext() == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < 26) {
                Intent intent = new Intent(getContext(), SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
                notificationManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notification = new Notification();
                notification.icon = R.drawable.icon;
                notification.tickerText = MainApp.appContext.getString(R.string.app_name);
                notification.contentView = new RemoteViews(getContext().getPackageName(), R.layout.app_upgrade_notice);
                notification.contentIntent = pendingIntent;
                notificationManager.notify(0, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载apk时更新状态栏通知
    private void updateDownloadNotification() {
        // Rebuilds the notification when it is missing, then sets its bar to progress out of 100
        // and reposts it under id 0; any exception is printed and ignored.
        try {
            if (Build.VERSION.SDK_INT < 26) {
                if (notification == null || notification.contentView == null) {
                    showDownloadNotification();
                }
                notification.contentView.setProgressBar(R.id.pg_upgrade, 100, progress, false);
                notificationManager.notify(0, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reused buffer for the "downloaded/total" text, cleared at the start of every progress
     * message.
     */
    private StringBuilder progressText = new StringBuilder();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so all
     * of these cases run on that thread and not on the download thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 外部存储不可用
                    dismissDialog();
                    showToast(MainApp.appContext.getString(R.string.dialog_updata_describe1), false);
                    break;
                case 2: // 更新下载进度
                    progressText.delete(0, progressText.length());
                    // The downloaded size is formatted fresh on each update, while fileSizeText
                    // was formatted once when the connection opened.
                    progressText.append(FormatUtil.formatSize(downloadedBytes));
                    progressText.append("/");
                    progressText.append(fileSizeText);

                    updateProgress(progress, progressText.toString().trim());
                    updateDownloadNotification();
                    break;
                case 3: // 下载完成
                    // Completion order: cancel the notification, close the dialog, log the user
                    // out, then start the installer.
                    if (notificationManager != null) {
                        notificationManager.cancel(0);
                    }
                    dismissDialog();
                    // 清除用户信息
                    UserManager.getInstance().logout();
                    installApk(apkFile);
                    break;
                case 101: // 下载异常
                    showToast(MainApp.appContext.getString(R.string.dialog_updata_describe3), false);
                    dismissDialog();
                    if (notificationManager != null) {
                        notificationManager.cancel(0);
                    }
                    // Clears the upgrading flag so another attempt can start; the finally block in
                    // downloadApk clears it as well.
                    MainApp.instance.isUpgrading = false;
                    break;
                case 100: // 下载地址异常
                    showToast(MainApp.appContext.getString(R.string.dialog_updata_describe2), false);
                    dismissDialog();
                    MainApp.instance.isUpgrading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The callback is set before the request so the result starts this url. When storage is
     * granted but installs from unknown sources are blocked, a confirm dialog leads to settings
     * and this attempt stops, so the user has to tap update again; when storage is denied, nothing
     * happens.
     */
    private void requestPermissionAndDownload(final String url) {
        PermissionRequester requester = PermissionRequester.getInstance();
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (!canInstallPackages()) { // 跳转开启未知应用安装权限界面
                        DialogHelper.showConfirmDialog(getContext(), MainApp.appContext.getString(R.string.warm_prompt),
                                MainApp.appContext.getString(R.string.updata_immediately_permissions),
                                MainApp.appContext.getString(R.string.cancel), MainApp.appContext.getString(R.string.determine), new DialogHelper.ResultCallback() {
                                    @Override
                                    public void onResult(String string) {
                                        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API
                                        // 26, which matches canInstallPackages returning true on
                                        // older versions.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 兼容Android8.0设置跳转
                                            openInstallSettings();
                                        }
                                    }
                                });
                        return;
                    }
                    // MainApp.instance.isUpgrading stops a second tap from starting a second
                    // download; it is set here before the worker thread starts, and cleared when
                    // the download ends or fails.
                    if (MainApp.instance.isUpgrading) {
                        showToast(MainApp.appContext.getString(R.string.updata_is_upgrading), false);
                    } else {
                        MainApp.instance.isUpgrading = true;
                        showDownloadNotification();
                        new Thread() {
                            @Override
                            public void run() {
                                downloadFinished = false;
                                if (StringUtils.isUrl(url)) {
                                    String extension = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.substring(url.lastIndexOf("."), url.length()) : "";
                                    String name = "temp" + extension;
                                    downloadApk(name, url);
                                } else {
                                    messageHandler.sendEmptyMessage(100);
                                }
                            }
                        }.start();
                    }
                }
            }
        });
        requester.requestPermissions(Permissions.Group.STORAGE);
    }

    /**
     * Runs on the worker thread and reports only through messageHandler and the shared progress
     * fields.
     */
    private void downloadApk(String name, String updateUrl) {
        // "mounted" is the state Environment reports for usable external storage; without it the
        // handler shows the storage-unavailable message (code 1).
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            MainApp.instance.isUpgrading = false;
            messageHandler.sendEmptyMessage(1);
            return;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection conn = null;
        try {
            File dir = new File(getDownloadDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            URL url = new URL(updateUrl);
            conn = (HttpURLConnection) url.openConnection();
            inputStream = conn.getInputStream();
            double total = conn.getContentLength();
            fileSizeText = FormatUtil.formatSize(total); // 安装包大小
            // The file name is fixed as "temp" plus the extension, so each download overwrites the
            // previous file in the same directory.
            apkFile = new File(getDownloadDir() + "/" + name);
            outputStream = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int len;
            long time = System.currentTimeMillis();
            downloadedBytes = 0;
            // An initial progress message, sent before any bytes arrive, switches the dialog to
            // the loading panel right away.
            messageHandler.sendEmptyMessage(2);
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadedBytes += len;
                // For example, 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25.
                progress = (int) ((downloadedBytes / total) * 100);
                // Beyond the initial message, progress messages are limited to one per 500 ms so
                // the handler thread is not flooded on each 1 KB chunk.
                if (System.currentTimeMillis() - time > 500) {
                    messageHandler.sendEmptyMessage(2);
                    time = System.currentTimeMillis();
                }
                if (downloadFinished) {
                    break;
                }
            }
            // 读取到末尾时通知下载完成
            if (!downloadFinished) {
                messageHandler.sendEmptyMessage(3);
                downloadFinished = true;
                outputStream.flush();
            }
        } catch (Exception e) {
            // Any failure while connecting, reading or writing ends up here as code 101, and a
            // partly written file is left in place.
            messageHandler.sendEmptyMessage(101);
            e.printStackTrace();
        } finally {
            // Runs on success and on failure: the upgrading flag is always cleared, and streams
            // and the connection are closed.
            MainApp.instance.isUpgrading = false;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String getDownloadDir() {
        // Below API 24 with the channel "abc", the result is "<external storage root>/abc/apk";
        // "/mnt/sdcard" is used only when no external directory is returned.
        if (Build.VERSION.SDK_INT >= 24) { // 私有目录，安装器经FileProvider读取；更低版本只能读取共享存储的文件
            return MainApp.appContext.getCacheDir().getAbsolutePath() + "/apk";
        }
        File fileDir = Environment.getExternalStorageDirectory();
        if (fileDir != null) {
            return fileDir.getAbsolutePath() + "/" + AppConfig.channelName + "/apk";
        }
        return "/mnt/sdcard";
    }

    /** 是否可以安装未知应用程序 */
    private boolean canInstallPackages() {
        // Returns true below API 26, where there is no per-app install permission, and also when
        // no context is available, so the download flow goes on.
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= 26) {
            if (getContext() == null) {
                return ret;
            }
            ret = getContext().getPackageManager().canRequestPackageInstalls();
        }
        return ret;
    }

    /**
     * 系统设置打开未知来源应用程序安装权限
     */
    private void openInstallSettings() {
        if (getContext() == null) {
            return;
        }
        // The "package:" URI opens the settings page for this app itself rather than a general
        // list.
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        getContext().startActivity(intent);
    }

    /**
     * 安装apk
     *
     * @param file apk路径
     */
    private void installApk(File file) {
        // Without a live context the installer is not started, although by this point the handler
        // has already logged the user out.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(FileUriUtil.getUriForFile(getContext(), file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        getContext().startActivity(intent);
        // One second after the installer starts, the app restarts through ActivityStack.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().restartApp(MainApp.appContext);
            }
        }, 1000);
    }

    /**
     * Kept in preferences rather than in a field, so the flag outlives this instance; dismissal
     * and AppSetup.reset clear it.
     */
    public static void setUpgradeDialogShown(boolean shown) {
        SharedPrefs.getDefault().putBoolean("has_show_upgrade_dialog", shown);
    }

    public static boolean hasShownUpgradeDialog() {
        return SharedPrefs.getDefault().getBoolean("has_show_upgrade_dialog");
    }

}
