/*
 * Plays the user's side of a runtime permission request. Once the app has started
 * PermissionActivity, it builds that activity and grants or denies everything requested on the
 * shadow application. It then hands matching results to onRequestPermissionsResult and destroys
 * the prompt. The wait means it can be called before the app has reached the request.
 */
package com.dl.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gnh.android.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The system's permission prompt as the device shows it: waits until the app asks, then the user
 * allows or denies every permission asked and the prompt closes.
 */
public final class SystemPrompt {

    private SystemPrompt() {
    }

    public static void answer(boolean allow) {
        final Application app = RuntimeEnvironment.getApplication();
        TestServer.await("the permission prompt", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && PermissionActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ActivityController<PermissionActivity> prompt =
                Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt.get()).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the deny case
        // needs filling.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // Granting on the shadow application too makes later permission checks agree with the
            // results delivered below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        prompt.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        prompt.pause().stop().destroy();
        // Runs whatever closing the prompt posted before the caller continues.
        StartWalk.idle(0);
    }
}
