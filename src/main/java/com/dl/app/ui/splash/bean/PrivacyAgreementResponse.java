/*
 * Response body for the privacy agreement request: the inherited code field tells the presenter
 * whether it succeeded, and data holds the agreement title and content.
 */
package com.dl.app.ui.splash.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class PrivacyAgreementResponse extends BaseResponse {

    public PrivacyAgreement data;

    @Override
    public String toString() {
        return "PrivacyAgreementResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * PrivacyAgreementResponse.
     */
    public class PrivacyAgreement implements Serializable{

        public String title;
        public String content;

        @Override
        public String toString() {
            return "PrivacyAgreement{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
