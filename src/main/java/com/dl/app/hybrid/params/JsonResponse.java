/*
 * Builds the JSON string returned to web pages as a call result, stamped with the local time at
 * which it was built.
 */
package com.dl.app.hybrid.params;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Json包装类
 * 
 */
public class JsonResponse {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 包装封装
	 * @param type
	 * @param code
	 * @param message
	 * @return
	 */
	public static String build(String type, int code, String message) {
		// Output shape: {"info":{"code":..,"message":..,"time":"yyyy-MM-dd
		// HH:mm:ss"},"type":..,"platform":"Android"}. A failed put is printed and whatever was
		// added so far is still returned.
		JSONObject obj = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("code", code);
			info.put("message", message);
			info.put("time", currentTime());
			obj.put("info", info);
			obj.put("type", type);
			obj.put("platform", "Android");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 当前时间
	 * @return
	 */
	private static String currentTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return DATE_FORMAT.format(calendar.getTime());
	}

	

}
