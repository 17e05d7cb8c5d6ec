/*
 * Makes saved preferences behave as after a process restart. It flushes queued writes, then
 * discards both the platform's per-process SharedPreferences cache and SharedPrefs' instance map,
 * so every later read loads from the files.
 */
package com.dl.app.testing;

import android.app.QueuedWork;
import android.support.v4.util.SimpleArrayMap;

import com.dl.app.prefs.SharedPrefs;

import org.robolectric.util.ReflectionHelpers;

/**
 * What a restart of the app's process does to its saved state, within one Robolectric test: the
 * preferences written so far reach the disk, and the in-memory caches of them (the platform's and
 * SharedPrefs') are gone, so the next read comes from the files.
 */
public final class AppRestart {

    private AppRestart() {
    }

    public static void prefsFromDisk() {
        // The wait must come first: dropping the caches while apply() writes are still queued
        // would leave those values unread from disk.
        QueuedWork.waitToFinish();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppRestart.class.getClassLoader(), "android.app.ContextImpl"),
                "sSharedPrefsCache", null);
        ReflectionHelpers.setStaticField(SharedPrefs.class, "instances", new SimpleArrayMap<String, SharedPrefs>());
    }
}
