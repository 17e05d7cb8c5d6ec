package com.ui.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.gnh.android.permission.Permission;
import com.gnh.android.permission.Rationale;
import com.gnh.android.permission.RequestExecutor;
import com.ui.R;

import java.util.List;

/**
 * 权限请求说明对话框，由权限库在申请权限前调用，
 * 告知用户需要哪些权限。
 * 用户点击"继续"重新请求权限，点击"取消"不再请求。
 */
public final class RationaleDialog implements Rationale<List<String>> {

    /**
     * 显示权限说明对话框
     * @param context 上下文
     * @param permissions 需要说明的权限列表
     * @param executor 用户选择回调：execute() 继续请求 / cancel() 取消
     */
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Precondition: context must be an Activity, because it is cast for isFinishing below.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.bd_sdk_message_permission_rationale, TextUtils.join(",", permissionNames));
        if (!((Activity) context).isFinishing()) {
            // A thread without a Looper (the library's worker) gets one for the dialog; a thread
            // that has one already shows the dialog on it.
            final boolean ownLooper = Looper.myLooper() == null;
            if (ownLooper) {
                Looper.prepare();
            }
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false)
                    .setTitle(R.string.bd_sdk_permission_title_dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.bd_sdk_resume, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                            endLoop(dialog, ownLooper);
                        }
                    })
                    .setNegativeButton(R.string.bd_sdk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                            endLoop(dialog, ownLooper);
                        }
                    })
                    .show();
            // loop() blocks this thread and dispatches its messages, including the dialog's button
            // clicks; it returns once a button has been tapped and endLoop has quit the looper.
            if (ownLooper) {
                Looper.loop();
            }
        }
    }

    /** Closes the dialog, then quits the Looper that showRationale prepared for it. */
    private static void endLoop(DialogInterface dialog, boolean ownLooper) {
        if (ownLooper) {
            dialog.dismiss();
            Looper.myLooper().quit();
        }
    }
}
