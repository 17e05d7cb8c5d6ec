/*
 * Holds a presenter's model and a weak reference to its view; detachView releases and drops both,
 * so getView returns null afterwards, as it does before attachView.
 */
package com.ui.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V, M extends Model> {
    protected M model;

    protected WeakReference<V> viewRef;

    public void attachView(V v) {
        viewRef = new WeakReference<>(v);
    }

    public void detachView() {
        if (model != null) {
            model.release();
            model = null;
        }

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }
}
