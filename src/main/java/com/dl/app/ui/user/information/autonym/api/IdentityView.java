/*
 * Callbacks through which IdentityPresenter hands results to the identity page; the loading dialog
 * and message calls the presenter also uses come from ActionView.
 */
package com.dl.app.ui.user.information.autonym.api;

import com.dl.app.ui.user.information.autonym.response.UploadOcrImageResponse;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

/**
 * Identity page callbacks: the loaded or uploaded photo data, a successful save, and the page
 * state (2 offline, 3 failed).
 */
public interface IdentityView extends ActionView {

    void showOcrResult(UploadOcrImageResponse response);

    void showSaveResult(SubBaseResponse response);

    /**
     * The presenter sends 2 only before any request starts, and 3 only from loadIdentityImage.
     */
    void setState(int state);
}
