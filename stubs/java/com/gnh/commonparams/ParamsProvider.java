// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: the app's source of the values.
package com.gnh.commonparams;

import com.gnh.commonparams.params.DeviceParams;
import com.gnh.commonparams.params.LocationParams;
import com.gnh.commonparams.params.UserParams;

public interface ParamsProvider {
    DeviceParams getDeviceParams();

    LocationParams getLocationParams();

    UserParams getUserParams();
}
