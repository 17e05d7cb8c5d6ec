/*
 * A three-level place tree: a top entry holds City children, each City holds Area children, and
 * every level carries a code and a text. City and Area are inner rather than static classes, so
 * each instance keeps a reference to its enclosing object and cannot be created without one.
 * toString nests the children lists and prints the whole subtree.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import java.io.Serializable;
import java.util.List;

public class LocationResponse implements Serializable {

    public String code;
    public String text;
    public List<City> children;

    @Override
    public String toString() {
        return "LocationResponse{" +
                "code='" + code + '\'' +
                ", text='" + text + '\'' +
                ", children=" + children +
                '}';
    }

    public class City implements Serializable {
        public String code;
        public String text;
        public List<Area> children;

        @Override
        public String toString() {
            return "city{" +
                    "code='" + code + '\'' +
                    ", text='" + text + '\'' +
                    ", children=" + children +
                    '}';
        }

        public class Area implements Serializable {
            public String code;
            public String text;

            @Override
            public String toString() {
                return "area{" +
                        "code='" + code + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }
        }
    }

}
