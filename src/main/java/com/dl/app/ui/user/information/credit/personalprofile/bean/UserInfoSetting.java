/*
 * Holds the option lists for the profile pickers, one InfoSelector list per field such as marital,
 * education or relation. Each list fits InfoSelectorAdapter, which shows value for each entry; a
 * null list gives a count of zero there.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

import java.util.List;

public class UserInfoSetting extends BaseResponse {

    public List<InfoSelector> marital;
    public List<InfoSelector> education;
    public List<InfoSelector> workTrade;
    public List<InfoSelector> monthlySalary;
    public List<InfoSelector> residenceDuration;
    public List<InfoSelector> childNum;
    public List<InfoSelector> relation;

    @Override
    public String toString() {
        return "UserInfoSetting{" +
                "marital=" + marital +
                ", education=" + education +
                ", workTrade=" + workTrade +
                ", monthlySalary=" + monthlySalary +
                ", residenceDuration=" + residenceDuration +
                ", childNum=" + childNum +
                ", relation=" + relation +
                '}';
    }
}
