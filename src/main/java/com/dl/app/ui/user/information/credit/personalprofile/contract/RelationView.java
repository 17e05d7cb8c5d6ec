/*
 * Receives the contact list through showContacts, the save reply through showSaveResult, and an
 * integer code through onErrorCode.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.ui.user.information.credit.personalprofile.bean.UserContactsResponse;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface RelationView extends ActionView {

    void showContacts(UserContactsResponse response);

    void showSaveResult(SubBaseResponse response);

    void onErrorCode(int code);

}
