package com.qm.offernew.kd;

import android.os.Environment;

import com.valneno.pointwall.QSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 sd卡(无sd卡时为应用目录) + dir + fileName
 */
public class HttpDownloader {

	// 0: 保存成功, -1: 失败
	public int download(String url, String dir, String fileName) {
		String base = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory().getAbsolutePath()
				: QSdkManager.ctx.getFilesDir().getPath();
		File file = new File(base + File.separator + dir + fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return 0;
		} catch (Exception e) {
			file.delete();
			return -1;
		}
	}
}
