/*
 * Unpacks a zip archive into a directory and copies streams into files. unzip walks every entry,
 * makes folders for directory entries and hands each file entry's stream to writeStream, which
 * creates parent folders, copies the bytes and closes both streams; writeToFile just delegates to
 * writeStream.
 */
package com.valneno.pointwall.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {

	// 解压到 dir, 保持压缩包内的目录结构
	public static void unzip(File zip, String dir) throws ZipException, IOException {
		// The target directory is made canonical once, so each entry's canonical path can be
		// compared with it as a prefix.
		File base = new File(dir).getCanonicalFile();
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(base, entry.getName()).getCanonicalFile();
				// An entry whose canonical path leaves the base, such as ../a.txt resolving beside
				// dir, ends the whole unzip with a ZipException; files already written stay.
				if (!target.getPath().startsWith(base.getPath() + File.separator)) {
					throw new ZipException("entry outside of " + dir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					writeStream(zipFile.getInputStream(entry), target.getPath());
				}
			}
		} finally {
			// Closing in finally releases the archive on a thrown exception too.
			zipFile.close();
		}
	}

	// 把流写入文件并关闭流
	public static void writeStream(InputStream in, String path) throws IOException {
		File file = new File(path);
		// Parent folders are created first, so a file entry listed before its folder entry is
		// still written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// 4096 bytes per read; the last read may be shorter, so only the bytes actually read
			// are written.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public static void writeToFile(InputStream in, String path) throws IOException {
		writeStream(in, path);
	}
}
