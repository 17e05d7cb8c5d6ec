/*
 * Adds the feedback result callback to the base ActionView contract.
 */
package com.dl.app.ui.settings.feedback;

import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface FeedbackView extends ActionView {

    void showResult(SubBaseResponse response);
}
