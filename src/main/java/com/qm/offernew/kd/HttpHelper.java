/*
 * request joins params straight onto the URL, so callers pass URLs ending in "?", and sends a GET;
 * post sends params as a form body. Both go through send, which turns any exception or non-200
 * status into null.
 */
package com.qm.offernew.kd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求: 返回应答内容, 请求失败时返回 null
 */
public class HttpHelper {

	// GET url+params
	public static String request(String url, String params, boolean showSdkIdentifier) {
		return send(url + params, null, showSdkIdentifier);
	}

	// POST params to url
	public static String post(String url, String params, boolean showSdkIdentifier) {
		return send(url, params, showSdkIdentifier);
	}

	/**
	 * A null body means GET; any body switches the request to a form POST.
	 */
	private static String send(String url, String body, boolean showSdkIdentifier) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// When the flag is set, the User-Agent is replaced so the server can tell SDK calls
			// apart.
			if (showSdkIdentifier) {
				conn.setRequestProperty("User-Agent", "pointwall-sdk");
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including 204 and redirects that are not followed, yields
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			// The body is decoded as UTF-8 whatever the response's Content-Type says.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
