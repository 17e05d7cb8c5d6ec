// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves.
// Each getter reads the provider at call time; before init it gives empty values.
package com.gnh.commonparams;

import com.gnh.commonparams.model.CommonInfo;
import com.gnh.commonparams.model.LocationInfo;
import com.gnh.commonparams.model.UserInfo;

public final class CommonParams {
    private static ParamsProvider provider;

    public static void init(ParamsProvider paramsProvider) {
        provider = paramsProvider;
    }

    public static CommonInfo getCommonInfo() {
        return new CommonInfo(provider == null ? null : provider.getDeviceParams());
    }

    public static LocationInfo getLocationInfo() {
        return new LocationInfo(provider == null ? null : provider.getLocationParams());
    }

    public static UserInfo getUserInfo() {
        return new UserInfo(provider == null ? null : provider.getUserParams());
    }
}
