/*
 * Starts the activity class named in a request's route info for uris in the app's client scheme,
 * or for requests given only by path. Query parameters from the uri are copied into the request's
 * extras as strings. The launch is then posted to the main thread, where the context, the intent
 * flags and the choice of starting for a result are decided.
 */
package com.dl.app.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendarel.request.Request;
import com.dl.app.MainApp;
import com.dl.app.config.AppConfig;
import com.dl.app.hybrid.params.UrlBuilder;

import java.util.Map;

public class ClientRouteHandler implements RouteHandler {

    public static final String CLIENT_SCHEME = AppConfig.scheme + "Client://";

    public static final String CLIENT_FULL_PREFIX = CLIENT_SCHEME + ROUTE_PREFIX;

    /**
     * Bound to the main looper so that launches run on the UI thread whatever thread dispatch was
     * called on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ClientRouteHandler getInstance() {
        return ClientRouteHandlerHolder.instance;
    }

    /**
     * A non-empty uri decides alone, and it must start with the scheme as written or lowercased.
     * Only an empty uri lets a non-empty path make the request acceptable.
     */
    @Override
    public boolean canHandle(Request request) {
        String uri = request.uri;
        if (!TextUtils.isEmpty(uri)) {
            return uri.startsWith(CLIENT_SCHEME) || uri.startsWith(CLIENT_SCHEME.toLowerCase());
        }
        return !TextUtils.isEmpty(request.path);
    }

    /**
     * Query values overwrite extras with the same key. Any exception is printed and swallowed, so
     * a uri that fails to parse launches nothing.
     */
    @Override
    public void handle(final Request request) {
        try {
            String uri = request.uri;
            if (!TextUtils.isEmpty(uri)) {
                Map<String, String> map = UrlBuilder.parseParams(Uri.parse(uri));
                if (map.size() > 0) {
                    if (request.extras == null) {
                        request.extras = new Bundle();
                    }
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        request.extras.putString(entry.getKey(), entry.getValue());
                    }
                }
            }

            launchRoute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchRoute(final Request request) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                Context context = MainApp.appContext;
                // Uses the caller's context if it is still alive, otherwise the application
                // context.
                if (request.contextRef != null && request.contextRef.get() != null) {
                    context = request.contextRef.get();
                }

                // Without routeInfo no activity starts.
                if (request.routeInfo != null) {
                    Intent intent = new Intent(context, request.routeInfo.getTargetClass());

                    if (request.extras != null) {
                        intent.putExtras(request.extras);
                    }

                    // -1 means no flags were given, and any other value replaces the defaults
                    // entirely. A non-activity context gets NEW_TASK because Android requires it
                    // to start an activity from outside one.
                    if (request.flags != -1) {
                        intent.setFlags(request.flags);
                    } else {
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                    }

                    // A positive requestCode starts for a result only when the context is an
                    // Activity; with any other context nothing is launched. Zero or negative codes
                    // use a plain startActivity.
                    if (request.requestCode > 0) {
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, request.requestCode);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The holder's instance is created by class initialization on the first getInstance call.
     */
    static class ClientRouteHandlerHolder {
        static ClientRouteHandler instance = new ClientRouteHandler();
    }
}
