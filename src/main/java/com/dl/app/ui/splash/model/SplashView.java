/*
 * Splash screen callbacks: a numeric page status and the loaded privacy agreement, plus inherited
 * ActionView dialogs.
 */
package com.dl.app.ui.splash.model;

import com.dl.app.ui.splash.bean.PrivacyAgreementResponse;
import com.ui.mvp.ActionView;

public interface SplashView extends ActionView {

    void showStatus(int state);

    void showPrivacyAgreement(PrivacyAgreementResponse response);

}
