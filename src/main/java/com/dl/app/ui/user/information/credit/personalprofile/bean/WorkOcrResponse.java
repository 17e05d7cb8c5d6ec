/*
 * Models the reply that WorkOcrView.showWorkOcr receives; data holds imagUri as a string.
 * WorkOcrImage is an inner class, so each instance needs an enclosing WorkOcrResponse.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class WorkOcrResponse extends BaseResponse {

    public WorkOcrImage data;

    @Override
    public String toString() {
        return "UserWorkOcrResponse{" +
                "data=" + data +
                '}';
    }


    public class WorkOcrImage implements Serializable {
        public String imagUri;

        @Override
        public String toString() {
            return "WorkOcrImage{" +
                    "imagUri='" + imagUri + '\'' +
                    '}';
        }
    }
}
