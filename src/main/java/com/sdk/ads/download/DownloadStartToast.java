/*
 * Shows a long toast saying the download has started; ApkDownloader posts it through its uiHandler
 * as the first step of run.
 */
package com.sdk.ads.download;

import android.widget.Toast;

final class DownloadStartToast implements Runnable {
  final ApkDownloader owner;

  DownloadStartToast(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    Toast.makeText(this.owner.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
  }
}
