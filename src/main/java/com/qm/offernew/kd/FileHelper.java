/*
 * Builds paths by plain string concatenation onto the files directory, so "/x" gives files/x but
 * "x" gives filesx; QSdkManager.ctx must be set first.
 */
package com.qm.offernew.kd;

import com.valneno.pointwall.QSdkManager;

import java.io.File;

/**
 * 应用目录下的文件操作, 路径相对于应用目录
 */
public class FileHelper {
	private File file(String path) {
		return new File(QSdkManager.ctx.getFilesDir().getPath() + path);
	}

	public boolean exists(String path) {
		return file(path).exists();
	}

	public boolean delete(String path) {
		return file(path).delete();
	}

	public boolean rename(String from, String to) {
		return file(from).renameTo(file(to));
	}
}
