package com.sdk.ads.download;

import com.qm.offernew.kd.HttpHelper;

final class DownloadedReportTask implements Runnable {
  final ApkDownloader owner;

  DownloadedReportTask(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    try {
      String sdkToken = this.owner.sdkToken;
      String adId = this.owner.adId;
      String trackId = this.owner.trackId;
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/downloaded?";
      StringBuilder param = new StringBuilder().append(sdkToken);
      StringBuilder param2 = param.append("&ad_id=").append(adId);
      StringBuilder param3 = param2.append("&track_id=").append(trackId);
      StringBuilder param4 = param3.append("&from=").append("wallboard").append("&");
      boolean showSdkIdentifier = true;
      HttpHelper.post(postAction, param4.toString(), showSdkIdentifier);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
