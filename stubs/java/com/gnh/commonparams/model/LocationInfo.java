// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: location values, 0/"" when unknown.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.LocationParams;

public class LocationInfo {
    private final LocationParams p;

    public LocationInfo(LocationParams params) {
        p = params;
    }

    public double getLng() {
        return p == null ? 0 : p.getLongitude();
    }

    public double getLat() {
        return p == null ? 0 : p.getLatitude();
    }

    public String getProvince() {
        return p == null || p.getProvince() == null ? "" : p.getProvince();
    }

    public String getCity() {
        return p == null || p.getCity() == null ? "" : p.getCity();
    }
}
