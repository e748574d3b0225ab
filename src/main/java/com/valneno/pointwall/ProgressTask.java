/*
 * Timer task that computes the download percentage from the shared byte counts, sends it to the
 * handler as progressWhat, and cancels the shared timer at 100.
 */
package com.valneno.pointwall;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {
	final DownloadSegment segment;

	ProgressTask(DownloadSegment mMediaLoader) {
		super();
		segment = mMediaLoader;
	}

	@Override
	public final void run() {
		// The long multiply keeps the product from overflowing int. For example, 30,000,000 of
		// 60,000,000 bytes gives 50.
		segment.downloader.percent = (int) (segment.downloader.downloadedBytes * 100L / segment.downloader.totalBytes);
		Message msg = segment.downloader.handler.obtainMessage();
		msg.obj = segment.downloader.percent;
		msg.what = segment.downloader.progressWhat;
		segment.downloader.handler.sendMessage(msg);
		if (segment.downloader.percent == 100) {
			segment.downloader.timer.cancel();
		}
	}
}
