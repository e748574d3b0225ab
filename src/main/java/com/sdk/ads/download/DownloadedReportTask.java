/*
 * Tells the wall server that an ApkDownloader finished downloading, posting the token, ad id,
 * track id and a from=wallboard marker. The reply is ignored and any exception is only printed, so
 * a failed report never reaches the downloader.
 */
package com.sdk.ads.download;

import com.qm.offernew.kd.HttpHelper;

final class DownloadedReportTask implements Runnable {
  final ApkDownloader owner;

  DownloadedReportTask(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    try {
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/downloaded?";
      String param = this.owner.sdkToken + "&ad_id=" + this.owner.adId + "&track_id=" + this.owner.trackId + "&from=wallboard&";
      boolean showSdkIdentifier = true;
      HttpHelper.post(postAction, param, showSdkIdentifier);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
