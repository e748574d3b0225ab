package com.sdk.ads.download;

import android.content.Context;
import android.widget.Toast;

final class DownloadStartToast implements Runnable {
  final ApkDownloader owner;

  DownloadStartToast(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    Context ctx = this.owner.context;
    Toast.makeText(ctx, "应用已经开始下载", 1).show();
  }
}
