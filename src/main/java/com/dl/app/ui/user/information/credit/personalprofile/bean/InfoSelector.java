/*
 * One selectable option that pairs the shown text, value, with a code; InfoSelectorAdapter
 * displays value.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import java.io.Serializable;

public class InfoSelector implements Serializable {

    public String value;
    public String code;

    @Override
    public String toString() {
        return "InfoSelector{" +
                "value='" + value + '\'' +
                ", daihao=" + code +
                '}';
    }

}
