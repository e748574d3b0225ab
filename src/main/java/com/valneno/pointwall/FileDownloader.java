/*
 * Holds the shared state of one multi-threaded download and starts it. That state covers the URL,
 * target directory, byte counts, finished-segment count, handler codes and one Timer.
 * startDownload deletes old record files and hands off to DownloadConnector. DownloadConnector
 * splits the file among DownloadSegment threads, which report to the handler through finishWhat,
 * progressWhat and errorWhat.
 */
package com.valneno.pointwall;

import android.os.Handler;

import java.io.File;
import java.util.Timer;

public final class FileDownloader {

    /* 线程数 */
    int threadCount;
    /* 判断线程是否全部完成 */
    int finishedCount = 0;

    /* 标识 */
    String tag;
    /* 下载路径 */
    String url;
    /* 保存路径 */
    String directory;
    /* 文件总大小 */
    int totalBytes;
    /* 下载完成后通过Handler传递数据 */
    Handler handler;
    /* 已经下载的字节数 */
    int downloadedBytes;
    /* 已经下载的百分比 */
    int percent;
    
    int finishWhat = 3;
    int progressWhat = 4;
    int errorWhat = 5;
    /* 计时器 */
    Timer timer = new Timer();

    public FileDownloader(String tag, String url, String directory,
            Handler handler) {
        this.tag = tag;
        this.url = url;
        this.directory = directory;
        this.handler = handler;
        // 默认为3
        this.threadCount = 3;
    }

    /**
     * Returns the text between the last "/" and the last ".". For example, ".../app.apk" gives
     * "app". A URL with no "." after its last "/" makes substring throw.
     */
    static String getFileBaseName(String url) {
        int start = url.lastIndexOf("/") + 1;
        int end = url.lastIndexOf(".");
        String baseName = url.substring(start, end);
        return baseName;
    }

    public final void startDownload() {
        // 每次下载时，去除之前的记录文件
        for (int threadId = 0; threadId < this.threadCount; threadId++) {
            File recordFile = new File(directory, getFileBaseName(this.url)
                    + "_" + threadId + ".txt");
            if (recordFile.exists()) {
                recordFile.delete();
            }
        }
        DownloadConnector task = new DownloadConnector(this);
        task.start();
    }
}
