/*
 * Keeps one StubServer for the whole JVM and offers a polling wait. The wait mixes draining the
 * main looper with real time, because the stub server answers on other threads. Every caller
 * shares the one server and its data.
 */
package com.dl.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The replacement server for the app's tests: one per test JVM (per Robolectric sandbox), on a free
 * port of 127.0.0.1. get() also sets the api.base setting that BootSetup reads when the app starts,
 * so call it before the app is created (a static initializer or @BeforeClass).
 */
public final class TestServer {
    /**
     * Static, so every test class in the JVM uses the same server; it is created once under get's
     * lock.
     */
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(new StubServer.Options());
        }
        // Set on every call, not only at start, so each caller leaves api.base pointing at this
        // server.
        System.setProperty("api.base", server.baseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Draining the main looper on each pass runs callbacks that network threads have
            // posted before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // 20 ms of real time between passes lets background threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
