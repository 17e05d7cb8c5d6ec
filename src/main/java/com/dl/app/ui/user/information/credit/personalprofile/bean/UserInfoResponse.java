/*
 * Carries one user's personal profile in data, on top of the shared BaseResponse fields. Every
 * UserInfo field is a String, including childNum, so counts and choices arrive as text and any
 * number parsing is left to the reader.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse {

    public UserInfo data;

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "data=" + data +
                '}';
    }

    public static class UserInfo implements Serializable {
        public String idNumber;
        public String trueName;
        public String mobile;
        public String gender;
        public String level;
        public String address;
        /**
         * province, city and area form the same three levels as LocationResponse, its City and its
         * Area.
         */
        public String province;
        public String city;
        public String area;
        /**
         * education, childNum and residenceDuration share their names with option lists in
         * UserInfoSetting, whose InfoSelector entries each hold a value and a code.
         */
        public String marrital;
        public String whatsapp;
        public String education;
        public String childNum;
        public String residenceDuration;

        @Override
        public String toString() {
            return "UserInfo{" +
                    "idNumber='" + idNumber + '\'' +
                    ", trueName='" + trueName + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", gender='" + gender + '\'' +
                    ", level='" + level + '\'' +
                    ", address='" + address + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", marrital='" + marrital + '\'' +
                    ", whatsapp='" + whatsapp + '\'' +
                    ", education='" + education + '\'' +
                    ", childNum='" + childNum + '\'' +
                    ", residenceDuration='" + residenceDuration + '\'' +
                    '}';
        }
    }

}
