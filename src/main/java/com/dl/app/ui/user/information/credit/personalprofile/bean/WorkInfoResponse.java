/*
 * Carries the user's work details in data, on top of the shared BaseResponse fields. Every
 * WorkInfo field is a String, including monthlySalary and workPhoto.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class WorkInfoResponse extends BaseResponse {

    public WorkInfo data;

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "data=" + data +
                '}';
    }

    public static class WorkInfo implements Serializable {
        public String idNumber;
        /**
         * workTrade and monthlySalary share their names with option lists in UserInfoSetting.
         */
        public String workTrade;
        public String monthlySalary;
        public String companyName;
        public String companyAddress;
        /**
         * companyProvince, companyCity and companyArea follow the three levels of
         * LocationResponse, the same split UserInfoResponse uses for its address.
         */
        public String companyProvince;
        public String companyCity;
        public String companyArea;
        /**
         * workPhoto is text, not image data, in the same way as imagUri in WorkOcrResponse.
         */
        public String workPhoto;
        public String workPhone;

        @Override
        public String toString() {
            return "UserInfo{" +
                    "idNumber='" + idNumber + '\'' +
                    ", workTrade='" + workTrade + '\'' +
                    ", monthlySalary='" + monthlySalary + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", companyAddress='" + companyAddress + '\'' +
                    ", companyProvince='" + companyProvince + '\'' +
                    ", companyCity='" + companyCity + '\'' +
                    ", companyArea='" + companyArea + '\'' +
                    ", workPhoto='" + workPhoto + '\'' +
                    ", workPhone='" + workPhone + '\'' +
                    '}';
        }
    }
}
