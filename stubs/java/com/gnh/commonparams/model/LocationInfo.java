// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: location values, 0/"" when unknown.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.LocationParams;

public class LocationInfo {
    private final LocationParams params;

    public LocationInfo(LocationParams params) {
        this.params = params;
    }

    public double getLng() {
        return params == null ? 0 : params.getLongitude();
    }

    public double getLat() {
        return params == null ? 0 : params.getLatitude();
    }

    public String getProvince() {
        return params == null || params.getProvince() == null ? "" : params.getProvince();
    }

    public String getCity() {
        return params == null || params.getCity() == null ? "" : params.getCity();
    }
}
