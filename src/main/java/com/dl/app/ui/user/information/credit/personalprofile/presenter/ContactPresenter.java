/*
 * Fetches the user's contacts and submits exactly two of them, passing results to the RelationView
 * given to the constructor. Both methods check connectivity, then call the RelationRequest made in
 * the constructor with a callback that dismisses the loading dialog before it shows data or a
 * message. submitContacts builds two UserContacts entries from its six arguments and sends them as
 * one JSON string made by GsonUtils. Loads report code 2 when offline and code 3 on a failure or a
 * null body; submits report no codes.
 */
package com.dl.app.ui.user.information.credit.personalprofile.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserContactsResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.RelationRequest;
import com.dl.app.ui.user.information.credit.personalprofile.contract.RelationView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {
    private RelationView view;
    private RelationRequest model;
    /**
     * Scratch slot reused for each entry that submitContacts builds. After a submit it holds the
     * second entry, and nothing else in this class reads it.
     */
    private UserContactsResponse.UserContacts contact;

    public ContactPresenter(RelationView view) {
        this.view = view;
        model = new RelationRequest();
    }

    public void loadContacts() {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.onErrorCode(2);
            return;
        }
        model.requestRelations(new ResponseCallback<UserContactsResponse>() {
            @Override
            public void onSuccess(UserContactsResponse result) {
                // The loading dialog is dismissed on every success, before the result is checked for null.
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showContacts(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                    view.onErrorCode(3);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
                view.onErrorCode(3);
            }
        });
    }

    /**
     * Arguments come in two triples: type, name and phone for the first contact, then type1, name1
     * and phone1 for the second. The list keeps that order, so the first contact is element 0.
     */
    public void submitContacts(String type, String name, String phone, String type1, String name1, String phone1) {
        // An offline submit only shows the no-data message. Unlike loadContacts, it
        // reports no error code.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_not_data_available, false);
            return;
        }
        List<UserContactsResponse.UserContacts> list = new ArrayList<>();
        contact = new UserContactsResponse.UserContacts();
        contact.name = name;
        contact.phone = phone;
        contact.relationType = type;
        list.add(contact);
        // A new object is created before the second fill. Refilling the first one would add the
        // same reference twice and send two copies of the second contact.
        contact = new UserContactsResponse.UserContacts();
        contact.name = name1;
        contact.phone = phone1;
        contact.relationType = type1;
        list.add(contact);

        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        // Both entries are serialised into a single JSON array string, so the request carries one
        // body rather than separate fields per contact.
        model.saveRelations(GsonUtils.toJson(list), new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showSaveResult(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                // The server's code and msg are dropped here; the view sees only the generic
                // network-error message.
                view.showMessage(R.string.network_is_error_available, false);
            }
        });
    }
}
