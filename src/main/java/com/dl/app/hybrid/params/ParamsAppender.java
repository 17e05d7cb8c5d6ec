/*
 * Appends query parameters to a URL before it is loaded: device, network, app and location fields
 * from CommonParams, or the signed-in user's id and token. Both methods hand a map to
 * UrlBuilder.appendParams. On any exception they log it and return the URL unchanged, so the
 * caller always gets a URL back.
 */
package com.dl.app.hybrid.params;

import android.util.Log;

import com.gnh.commonparams.CommonParams;
import com.gnh.commonparams.model.CommonInfo;
import com.gnh.commonparams.model.LocationInfo;
import com.gnh.commonparams.model.UserInfo;
import com.utils.external.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL参数拼装
 * 
 *
 */
public class ParamsAppender {
	
	public static String addCommonParams(String url){
	    CommonInfo commInfo = CommonParams.getCommonInfo();
	    LocationInfo location = CommonParams.getLocationInfo();
		// commInfo and location are first read inside the try, so a null from CommonParams ends in
		// the catch and returns the original URL rather than crashing.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_id", commInfo.getAppId());
			params.put("device_key", commInfo.getDeviceKey());
			params.put("network_type", commInfo.getNetworkType());
			params.put("version", commInfo.getVersion());
			params.put("channel", commInfo.getChannel());
			params.put("model", commInfo.getModel());
			params.put("system_version", commInfo.getSystemVersion());
			params.put("ssid", commInfo.getSsid());
			params.put("bssid", commInfo.getBssid());
			// Location values are turned into text with String.valueOf before being added.
			params.put("lng", String.valueOf(location.getLng()));
			params.put("lat", String.valueOf(location.getLat()));
			params.put("province", String.valueOf(location.getProvince()));
			params.put("city", String.valueOf(location.getCity()));
			
			return UrlBuilder.appendParams(url, params);
		} catch (Exception e) {
			LogUtils.error("addCommParams", Log.getStackTraceString(e));
		}
		return url;
	}
	
	public static String addUserInfoParams(String url){
		try {
		    UserInfo userInfo = CommonParams.getUserInfo();
			// Only userId and token are added; any failure, such as missing user info, leaves the
			// URL as passed in.
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userInfo.getUserId());
			params.put("token", userInfo.getToken());
			return UrlBuilder.appendParams(url, params);
		} catch (Exception e) {
			LogUtils.error("addUserInfoParams", Log.getStackTraceString(e));
		}
		return url;
	}
}
