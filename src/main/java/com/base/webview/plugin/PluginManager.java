/*
 * Bridge calls arrive on the WebView's bridge thread and are checked against PluginRegistry there,
 * then queued on a main-looper Handler. The queued task creates the handler, or reuses the one
 * cached under its registry key, and runs it. The plugins map is that cache, shared by the posted
 * tasks and the lifecycle methods. destroyAll and resetAll empty the map, so the next call builds
 * fresh handlers.
 */
package com.base.webview.plugin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs bridge calls: looks the name up in PluginRegistry, makes the handler once per page, and runs
 * it on the main thread. The lifecycle calls reach the handlers made here; none of them clears a
 * handler's host or callback, so one the host holds (waiting for a picture) still answers later.
 */
public class PluginManager {

    private final PluginHost host;
    private final WebViewProvider webViewProvider;
    /**
     * LinkedHashMap keeps the order in which handlers were created, so the lifecycle hooks reach
     * them in the order they were first used.
     */
    private final Map<String, PluginBase> plugins = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PluginManager(PluginHost host, WebViewProvider webViewProvider) {
        this.host = host;
        this.webViewProvider = webViewProvider;
    }

    public boolean exec(final String name, final String message) {
        final PluginRegistry.PluginInfo info = PluginRegistry.get(name);
        // An unknown name is rejected on the calling thread and returns false to the page. A known
        // name returns true before its handler is even created or run, so true does not mean the
        // call succeeded.
        if (info == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginBase plugin = getPlugin(info);
                if (plugin != null) {
                    plugin.doExecute(message);
                }
            }
        });
        return true;
    }

    private PluginBase getPlugin(PluginRegistry.PluginInfo info) {
        PluginBase plugin = plugins.get(info.key);
        if (plugin == null) {
            try {
                // The registered class name must name a public PluginBase subclass with a public
                // no-argument constructor. A missing class, a failing constructor or a wrong type
                // is logged and the call is dropped. Nothing is cached in that case, so the next
                // call tries again.
                plugin = (PluginBase) Class.forName(info.className).newInstance();
            } catch (Exception e) {
                Log.e("PluginManager", "cannot create " + info.className, e);
                return null;
            }
            // Host and callback are filled in before initialize, so both initialize and every
            // later doExecute can use them.
            plugin.host = host;
            plugin.callback = newCaller();
            plugin.initialize(host, webViewProvider);
            plugins.put(info.key, plugin);
        }
        return plugin;
    }

    /**
     * Where the handlers' answers go: the page's window.jsBoxWaterCallback.
     */
    protected JsCaller newCaller() {
        return new JsCaller(webViewProvider.getWebView());
    }

    public void resumeAll() {
        // The loop runs over a copy, so a hook that changes the map does not break the iteration.
        for (PluginBase plugin : new ArrayList<>(plugins.values())) {
            plugin.onResume();
        }
    }

    public void pauseAll() {
        for (PluginBase plugin : new ArrayList<>(plugins.values())) {
            plugin.onPause();
        }
    }

    public void stopAll() {
        for (PluginBase plugin : new ArrayList<>(plugins.values())) {
            plugin.onStop();
        }
    }

    /**
     * The handlers are dropped with any call not yet run, so later calls get new ones.
     */
    public void destroyAll() {
        // Queued calls are removed first, so none of them can run later and recreate a handler for
        // a page that has been destroyed.
        cancelAllTasks();
        for (PluginBase plugin : new ArrayList<>(plugins.values())) {
            plugin.onDestroy();
        }
        plugins.clear();
    }

    /**
     * A new page starts: its calls get handlers of their own.
     */
    public void resetAll() {
        // Unlike destroyAll, this gives the dropped handlers no onDestroy and leaves queued calls
        // in place. Those calls then create new handlers when they run.
        plugins.clear();
    }

    /**
     * Drops calls not yet run.
     */
    public void cancelAllTasks() {
        // Passing null removes every queued runnable and message of this handler, which here means
        // every bridge call that has not run yet.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
