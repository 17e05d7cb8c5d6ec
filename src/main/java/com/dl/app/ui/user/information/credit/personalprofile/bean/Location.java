package com.dl.app.ui.user.information.credit.personalprofile.bean;

import java.io.Serializable;

/**
 * One place entry. name is the text LocationAdapter shows for its row.
 */
public class Location implements Serializable {

    public String id;
    public String name;

    @Override
    public String toString() {
        return "Location{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
