/*
 * Lets a route through when the user is logged in, or when its route does not require auth and the
 * request is not marked forward. Otherwise it registers a LoginCallback and opens the login
 * screen. The chain then stays paused until that callback proceeds or aborts it.
 */
package com.dl.app.router.interceptor;

import android.content.Context;
import android.content.Intent;

import com.fendarel.intercept.Interceptor;
import com.fendarel.request.ChainCallback;
import com.fendarel.request.Request;
import com.fendarel.route.RouteInfo;
import com.dl.app.MainApp;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.LoginActivity;
import com.dl.app.ui.user.login.LoginStateManager;
import com.utils.common.ActivityUtils;

public final class LoginInterceptor implements Interceptor {

    @Override
    public void intercept(final Request routeReq, final ChainCallback routerChain) {

        UserManager userManager = UserManager.getInstance();

        if (userManager.isLogin()) {
            routerChain.proceed();
        } else {
            boolean authRequired = false;
            if (routeReq.routeInfo != null) {
                RouteInfo routeInfo = routeReq.routeInfo;
                if (routeInfo.getAuthRequired()) {
                    authRequired = true;
                }
            }

            // A logged-out request whose route needs no auth but has forward set still goes to
            // login.
            if (authRequired || routeReq.forward) {
                LoginStateManager loginStateManager = LoginStateManager.getInstance();
                // Registered before the login activity starts, so no state change is missed.
                loginStateManager.addListener(new LoginCallback(loginStateManager, routerChain, routeReq));

                // Uses the caller's context when it is still alive, otherwise the application
                // context.
                Context ctx = null;
                if (routeReq.contextRef != null) {
                    ctx = routeReq.contextRef.get();
                }
                if (ctx == null) {
                    ctx = MainApp.appContext;
                }
                ActivityUtils.startActivity(ctx, new Intent(ctx, LoginActivity.class));
            } else {
                routerChain.proceed();
            }
        }
    }
}
