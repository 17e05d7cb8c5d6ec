// Stand-in for the runtime-permission library com.gnh.android.permission, which no registry serves.
// AndPermission.with(context).runtime().permission(permissions)...start() starts a request.
// Permissions not granted yet are asked of the system through the library's own transparent
// PermissionActivity, and the user's answer comes back as granted or denied on the main thread; where
// the platform wants a rationale it is shown first, on the calling (worker) thread, as RationaleDialog needs.
package com.gnh.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Option with(Context context) {
        return new Option(context);
    }

    /**
     * True when a denied permission can no longer be asked for, that is
     * the platform would not show a rationale for it, so only the settings page can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity) || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static final class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        public Runtime runtime() {
            return new Runtime(context);
        }
    }

    public static final class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            return new Request(context, permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    public static final class Setting {
        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        /** Opens the app's details page in the system settings. */
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static final class Request {
        private final Context context;
        private final String[] permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> onGranted;
        private Action<List<String>> onDenied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            this.onGranted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            this.onDenied = action;
            return this;
        }

        public void start() {
            final List<String> denied = denied();
            if (denied.isEmpty()) {
                answer(onGranted, Arrays.asList(permissions));
                return;
            }
            if (rationale != null && context instanceof Activity && wantsRationale(denied)) {
                rationale.showRationale(context, denied, new RequestExecutor() {
                    @Override
                    public void execute() {
                        ask(denied);
                        releaseRationaleThread();
                    }

                    @Override
                    public void cancel() {
                        answer(onDenied, denied);
                        releaseRationaleThread();
                    }
                });
                return;
            }
            ask(denied);
        }

        /** Shows the system's prompt; the answer is read back once the prompt's activity has closed. */
        private void ask(List<String> denied) {
            PermissionActivity.pending = new Runnable() {
                @Override
                public void run() {
                    List<String> stillDenied = denied();
                    if (stillDenied.isEmpty()) {
                        answer(onGranted, Arrays.asList(permissions));
                    } else {
                        answer(onDenied, stillDenied);
                    }
                }
            };
            final Intent intent = new Intent(context, PermissionActivity.class)
                    .putExtra(PermissionActivity.KEY_PERMISSIONS, denied.toArray(new String[0]));
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }

        /** The rationale loops on the worker's own Looper; once answered, that loop ends and the thread is free. */
        private static void releaseRationaleThread() {
            Looper looper = Looper.myLooper();
            if (looper != null && looper != Looper.getMainLooper()) {
                looper.quitSafely();
            }
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }

        private boolean wantsRationale(List<String> denied) {
            for (String permission : denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            }
            return false;
        }

        private static void answer(final Action<List<String>> action, final List<String> permissions) {
            if (action == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    action.onAction(permissions);
                }
            });
        }
    }
}
