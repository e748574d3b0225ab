package com.sdk.ads.download;

import com.valneno.pointwall.QEarnNotifier;
import com.valneno.pointwall.ShowActivity;
import com.qm.offernew.kd.HttpHelper;

import org.json.JSONObject;

final class InstallWatchThread extends Thread {
  final InstallWatchTask owner;

  InstallWatchThread(InstallWatchTask owner) {
    this.owner = owner;
  }

  public final void run() {
    try {
      String sdkToken = this.owner.owner.sdkToken;
      String adId = this.owner.adId;
      String trackId = this.owner.trackId;
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/installed?";
      StringBuilder param = new StringBuilder();
      param = param.append(sdkToken);
      param = param.append("&ad_id=").append(adId);
      param = param.append("&track_id=").append(trackId);
      param = param.append("&");
      boolean showSdkIdentifier = true;
      String response = HttpHelper.post(postAction, param.toString(), showSdkIdentifier);
      if (response != null) {
        JSONObject json = new JSONObject(response);
        String state = json.getString("state");
        JSONObject dataObj = new JSONObject(json.getString("data"));
        String rewardFlag = dataObj.getString("return_point");
        int points = dataObj.getInt("point");
        if (state.equalsIgnoreCase("success")) {
          PrefsStore prefs = new PrefsStore(this.owner.owner.context, "qumiinsan");
          StringBuilder sbKey = new StringBuilder();
          sbKey = sbKey.append(this.owner.adId);
          sbKey = sbKey.append("anins");
          String insKey = sbKey.toString();
          String insValue = "1";
          prefs.saveString(insKey, insValue);
          if (rewardFlag.equalsIgnoreCase("true")) {
            QEarnNotifier notifier = ShowActivity.qumiNotifier;
          }
        } else {
          state.equalsIgnoreCase("error");
        }
      }
    } catch (Exception e) {
    }
    if (this.owner.watchTimer != null) {
      this.owner.watchTimer.cancel();
    }
  }
}
