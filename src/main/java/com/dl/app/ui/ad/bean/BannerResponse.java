/*
 * Response envelope whose data holds the banner lists; the code that AdManager checks is
 * inherited.
 */
package com.dl.app.ui.ad.bean;

import com.ui.model.BaseResponse;

public class BannerResponse extends BaseResponse {

    public BannerData data;
}
