package com.qm.offernew.kd;

import android.os.Environment;

import java.io.File;

/**
 * sd卡下的文件操作, 路径相对于sd卡根目录
 */
public class FileHelper {
	private File file(String path) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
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
