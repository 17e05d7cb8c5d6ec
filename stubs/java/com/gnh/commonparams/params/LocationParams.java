// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves.
package com.gnh.commonparams.params;

public interface LocationParams {
    double getLongitude();

    double getLatitude();

    String getProvince();

    String getCity();
}
