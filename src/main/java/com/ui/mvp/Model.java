/*
 * A resource a presenter frees through release when detached.
 */
package com.ui.mvp;

public interface Model {
    void release();
}
