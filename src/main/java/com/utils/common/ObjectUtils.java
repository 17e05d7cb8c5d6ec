/*
 * Reads a WeakReference without a null check at the call site; getReferent and unwrap are aliases
 * of getActivity and give the same result.
 */
package com.utils.common;

import java.lang.ref.WeakReference;

public class ObjectUtils {

    /**
     * The referent, or null when the reference or its referent is gone.
     */
    public static <T> T getActivity(WeakReference<T> reference) {
        return reference == null ? null : reference.get();
    }

    public static <T> T getReferent(WeakReference<T> reference) {
        return getActivity(reference);
    }

    public static <T> T unwrap(WeakReference<T> reference) {
        return getActivity(reference);
    }
}
