/*
 * Liveness screen contract that adds a result callback to ActionView.
 */
package com.dl.app.ui.liveness.api;

import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface LivenessView extends ActionView {
    public void showResult(SubBaseResponse response);
}
