/*
 * Receives the completion signal that ProgressUpdateTask sends with what 1 and passes it to the
 * base Handler.
 */
package com.sdk.ads.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
  final ApkDownloader owner;

  DownloadHandler(ApkDownloader owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    int i = msg.what;
  }
}
