// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves.
package com.gnh.commonparams.params;

public interface UserParams {
    String getUserId();

    String getToken();
}
