/*
 * Extends SwipeRefreshLayout's scroll check to nested views: the pull gesture is blocked while any
 * visible view anywhere inside can still scroll up.
 */
package com.dl.app.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout whose pull starts only when no visible scrolling view inside it (a list or
 * scroll view nested in its child) can still scroll up.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The base check on its own target is tried first; the recursive search runs only when it
        // says no.
        if (super.canChildScrollUp()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view) {
        // Depth-first search. An invisible view and its whole subtree never block the pull, and -1
        // asks about scrolling up.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
