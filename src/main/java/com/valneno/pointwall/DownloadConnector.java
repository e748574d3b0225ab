/*
 * First stage of a FileDownloader job. It asks the server for the whole file, records its length
 * and preallocates a target file of that size in the download directory. It then starts one
 * DownloadSegment thread per byte slice. A non-200 reply or any exception cancels the shared timer
 * and sends errorWhat to the downloader's handler.
 */
package com.valneno.pointwall;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadConnector extends Thread {
    final FileDownloader downloader;

    DownloadConnector(FileDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        try {
            URL rUrl = new URL(downloader.url);
            HttpURLConnection conn = (HttpURLConnection) rUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            int ResponseCode = conn.getResponseCode();
            if (ResponseCode == 200) {
                // 获取文件大小
                downloader.totalBytes = conn.getContentLength();
                // 创建一个与服务器文件大小一样的文件
                File targetFile = new File(downloader.directory, downloader.url
                        .substring(downloader.url.lastIndexOf("/") + 1));
                // The target is named by the text after the URL's last "/", which is the same name
                // each DownloadSegment opens for writing.
                RandomAccessFile raf = new RandomAccessFile(targetFile, "rwd");
                // Sizing the file up front lets every segment seek to its own offset and write on
                // its own. If the server sends no length, getContentLength gives -1, setLength
                // throws, and the catch reports errorWhat.
                raf.setLength(downloader.totalBytes);
                raf.close();
                // 计算每个线程下载的字节大小
                int size = downloader.totalBytes / downloader.threadCount;
                for (int threadId = 0; threadId < downloader.threadCount; threadId++) {
                    int startByte = threadId * size;
                    // Example: 10 bytes over 3 threads gives size 3 and ranges 0-2 and 3-5, and
                    // the last thread widens its range to 6-9 to take the remainder.
                    int endByte = (threadId + 1) * size - 1;
                    // 最后一个线程下载余下的所有字节
                    if (threadId == downloader.threadCount - 1)
                        endByte = downloader.totalBytes - 1;
                    DownloadSegment segment = new DownloadSegment(downloader,
                            startByte, endByte, threadId);
                    segment.start();
                }
            } else {
                throw new java.io.IOException("HTTP " + ResponseCode);
            }
            conn.disconnect();
        } catch (Exception e) {
            if (downloader.timer != null)
                downloader.timer.cancel();
            e.printStackTrace();
            downloader.handler.sendEmptyMessage(downloader.errorWhat);
        }
    }
}
