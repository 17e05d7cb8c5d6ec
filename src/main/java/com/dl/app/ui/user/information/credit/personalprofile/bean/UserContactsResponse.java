/*
 * Wraps a list of saved contacts, each with a name, a phone and a relationType string, on top of
 * the shared BaseResponse. UserContacts is a static nested class, so it can be built without an
 * enclosing response.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserContactsResponse extends BaseResponse {

    public List<UserContacts> data;

    @Override
    public String toString() {
        return "UserStatusResponse{" +
                "data=" + data +
                '}';
    }

    public static class UserContacts implements Serializable {
        public String name;
        public String phone;
        public String relationType;

        @Override
        public String toString() {
            return "UserContacts{" +
                    "relationType=" + relationType +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
