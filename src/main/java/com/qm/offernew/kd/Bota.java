/*
 * init stores the session values in static fields, and every getter builds one URL-encoded query
 * string from them. The shorter init overloads fill channel with "0" and user with "". getParams,
 * buildParams, getUrlParams and getToken all return the same string, so a server sees identical
 * parameters whichever one a caller picks. Before init runs, every field is "".
 */
package com.qm.offernew.kd;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 会话参数: 每个请求都以 app、渠道、用户、设备 的查询串开头, 调用方再追加 &key=value
 */
public class Bota {
	public static boolean queryFlag = false;
	private static String appId = "";
	private static String appSecret = "";
	private static String channel = "";
	private static String user = "";
	private static String device = "";

	public static void init(Context context, String a1, String a2) {
		init(context, a1, a2, "0");
	}

	public static void init(Context context, String a1, String a2, String c) {
		init(context, a1, a2, c, "");
	}

	public static void init(Context context, String a1, String a2, String c, String u) {
		appId = a1;
		appSecret = a2;
		channel = c;
		user = u;
		// ANDROID_ID can come back null; encode turns that into an empty value.
		device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Example: appId "a b" and the other fields empty give
	 * "appid=a+b&appsec=&channel=&user=&device=".
	 */
	public static String getParams() {
		return "appid=" + encode(appId) + "&appsec=" + encode(appSecret) + "&channel=" + encode(channel)
				+ "&user=" + encode(user) + "&device=" + encode(device);
	}

	public static String buildParams() {
		return getParams();
	}

	public static String getUrlParams() {
		return getParams();
	}

	public static String getToken() {
		return getParams();
	}

	/**
	 * UTF-8 is a charset every JVM must support, so the catch is not expected to run.
	 */
	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
