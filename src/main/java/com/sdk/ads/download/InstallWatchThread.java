/*
 * Reports an install found by InstallWatchTask to the wall server and, on a success reply, stores
 * the "anins" flag for the ad so later checks skip the report. After a null response, a failure or
 * an exception it still cancels the watch timer to stop polling.
 */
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
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/installed?";
      String param = this.owner.owner.sdkToken + "&ad_id=" + this.owner.adId + "&track_id=" + this.owner.trackId + "&";
      boolean showSdkIdentifier = true;
      String response = HttpHelper.post(postAction, param, showSdkIdentifier);
      if (response != null) {
        JSONObject json = new JSONObject(response);
        String state = json.getString("state");
        JSONObject dataObj = new JSONObject(json.getString("data"));
        String rewardFlag = dataObj.getString("return_point");
        // point and return_point must be present or the parse throws before the flag is stored;
        // the timer below is still cancelled.
        int points = dataObj.getInt("point");
        if (state.equalsIgnoreCase("success")) {
          new PrefsStore(this.owner.owner.context, "qumiinsan").saveString(this.owner.adId + "anins", "1");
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
