/*
 * Forwards request calls unchanged to HttpHelper.request, a GET of url plus params.
 */
package com.qm.offernew.kd;

public class HttpUtil {
	public static String request(String url, String params, boolean showSdkIdentifier) {
		return HttpHelper.request(url, params, showSdkIdentifier);
	}
}
