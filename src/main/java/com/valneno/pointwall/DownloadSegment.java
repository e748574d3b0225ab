/*
 * Downloads one byte range of a FileDownloader file with an HTTP Range request and writes it into
 * the shared target file at its offset. A per-segment record file "<base>_<index>.txt" holds how
 * many bytes this segment has written, so a segment started while that file exists resumes after
 * them. downloadedBytes and finishedCount are shared by all segments and updated while
 * synchronized on the downloader's url string. The segment that brings finishedCount up to
 * threadCount deletes the record files, cancels the timer and sends finishWhat with the saved
 * path. Failures send errorWhat.
 */
package com.valneno.pointwall;

import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadSegment extends Thread {
    /**
     * First byte to request. It moves forward by any progress already stored in the record file.
     */
    int startByte;
    int endByte;
    int index;
    final FileDownloader downloader;

    public DownloadSegment(FileDownloader downloader, int startByte, int endByte, int index) {
        super();
        this.downloader = downloader;
        this.startByte = startByte;
        this.endByte = endByte;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            // Example: a URL ending in app.apk with index 1 gives the record file app_1.txt in the
            // download directory.
            File recordFile = new File(
                    downloader.directory,
                    FileDownloader.getFileBaseName(downloader.url) + "_" + index
                            + ".txt");
            int threadCurrentSize = 0;

            if (recordFile.exists()) {
                FileInputStream fis = new FileInputStream(recordFile);
                BufferedReader bis = new BufferedReader(
                        new InputStreamReader(fis));
                String length = bis.readLine();
                // The record holds a decimal byte count. For example, "4096" moves a startByte of
                // 3000 to 7096 and adds 4096 to the shared total.
                threadCurrentSize = Integer.parseInt(length);
                startByte += threadCurrentSize;

                fis.close();
                // Every segment holds the same url String object, so locking on it serializes
                // counter updates across all segments of this downloader.
                synchronized (downloader.url) {
                    downloader.downloadedBytes += threadCurrentSize;
                }
            }
            // 请求下载的文件中的一段，必须要HTTP头header中指定Range这个值，这也是HTTP断点续传的实现方式
            URL url = new URL(downloader.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // bytes=xxx-xxx代表我们请求资源字节的范围
            // 200（之前请求全部资源的正常状态码） 206（服务器通知客户端只传送部分数据）
            conn.setRequestProperty("Range", "bytes=" + startByte + "-"
                    + endByte);
            int ResponseCode = conn.getResponseCode();
            if (ResponseCode == 206) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                // total starts from the resumed count, so the record file keeps this segment's
                // cumulative bytes and not just this run's.
                int total = threadCurrentSize;
                File targetFile = new File(downloader.directory,
                        downloader.url.substring(downloader.url
                                .lastIndexOf("/") + 1));
                RandomAccessFile raf = new RandomAccessFile(targetFile, "rwd");
                // 从断点位置开始写入
                raf.seek(startByte);
                // Each read of up to 1024 bytes is written at the current offset, and then the
                // record file is overwritten from position 0 with the new total. Because total
                // only grows, the new digits are never shorter than the old ones, so no stale
                // digits remain.
                while ((length = is.read(buffer)) != -1) {
                    total += length;
                    raf.write(buffer, 0, length);
                    // 创建记录文件,记录下载进度
                    RandomAccessFile record = new RandomAccessFile(recordFile,
                            "rwd");
                    // 将进度写入到记录文件中
                    record.write(String.valueOf(total).getBytes());
                    record.close();
                    // 加入到全局下载字节数
                    synchronized (downloader.url) {
                        downloader.downloadedBytes += length;
                    }
                    // 启动计时器 延迟0毫秒，每3秒执行一次
                    downloader.timer.schedule(new ProgressTask(this), 0, 3 * 1000);
                }
                raf.close();
                is.close();

                // Completion is counted under the shared lock, so only one segment sees
                // finishedCount reach threadCount and does the cleanup.
                synchronized (downloader.url) {
                    // 每个线程下载完毕后，记录加1
                    downloader.finishedCount++;
                    if (downloader.finishedCount == downloader.threadCount) {
                        // 全部下载完成，删除记录文件
                        for (int threadId = 0; threadId < downloader.threadCount; threadId++) {
                            File deleteFile = new File(
                                    downloader.directory,
                                    FileDownloader.getFileBaseName(downloader.url)
                                            + "_" + threadId + ".txt");
                            if (deleteFile.exists()) {
                                deleteFile.delete();
                            }
                        }
                        // Resetting lets a later run of the same downloader count from zero.
                        downloader.finishedCount = 0;
                        if (downloader.timer != null)
                            downloader.timer.cancel();
                        Message msg = downloader.handler.obtainMessage();
                        // Directory and file name are joined with no separator added, so directory
                        // must end with one, for example "/sdcard/dl/" plus "app.apk".
                        msg.obj = downloader.directory
                                + downloader.url.substring(downloader.url
                                        .lastIndexOf("/") + 1);
                        msg.what = downloader.finishWhat;
                        downloader.handler.sendMessage(msg);
                        return;
                    }
                }
            } else {
                // 服务器不支持Range时不能分段下载
                throw new java.io.IOException("HTTP " + ResponseCode);
            }
        } catch (Exception e) {
            // Any failure, including an unreadable record file, lands here. Cancelling the shared
            // timer also stops progress reports for the other segments.
            downloader.handler.sendEmptyMessage(downloader.errorWhat);
            if (downloader.timer != null)
                downloader.timer.cancel();
            e.printStackTrace();
        }
    }
}
