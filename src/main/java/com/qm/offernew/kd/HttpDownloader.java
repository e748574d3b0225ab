/*
 * Fetches with 8-second connect and read timeouts and writes the body through ZipUtil.writeStream;
 * the result is 0 only for HTTP 200 followed by a completed write, and -1 otherwise.
 */
package com.qm.offernew.kd;

import com.sdk.ads.download.AdUtils;
import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.util.ZipUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 应用目录 + dir + fileName
 */
public class HttpDownloader {

	// 0: 保存成功, -1: 失败
	public int download(String url, String dir, String fileName) {
		// dir and fileName are joined with no separator between them, so dir needs a trailing one.
		File file = new File(AdUtils.getStoragePath(QSdkManager.ctx) + File.separator + dir + fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			ZipUtil.writeStream(conn.getInputStream(), file.getPath());
			return 0;
		} catch (Exception e) {
			// A partial file is removed after an exception; a non-200 answer returns before
			// anything is written.
			file.delete();
			return -1;
		}
	}
}
