/*
 * Posts an activation report for an ad on behalf of an ApkDownloader and acts on the server's JSON
 * answer. The flow follows ActivateReportTask, except that the token and time need come from the
 * downloader and the ad name from the constructor. The reward path checks
 * ShowActivity.qumiNotifier instead of a host field and sends no page update. On success it starts
 * a service with the ad summary and bumps the stored activation count and time. For a positive
 * point award it hands the balance and points to RewardScheduleTask on a new thread.
 */
package com.sdk.ads.download;

import android.util.Log;

import com.valneno.pointwall.AdItem;
import com.valneno.pointwall.ShowActivity;
import com.valneno.pointwall.StartServiceHelper;
import com.qm.offernew.kd.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivateRewardTask implements Runnable {
  final ApkDownloader owner;
  private final String trackId;
  private final String adName;
  private final String packageName;
  private final int activeCount;
  private final int adId;

  ActivateRewardTask(ApkDownloader owner, int adId, int activeCount, String trackId, String adName, String packageName) {
    this.owner = owner;
    this.adId = adId;
    this.activeCount = activeCount;
    this.trackId = trackId;
    this.adName = adName;
    this.packageName = packageName;
  }

  public final void run() {
    String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/actived?";
    // The body begins with the downloader's token, then the ad id, activation count and track id,
    // with a trailing ampersand.
    String param = this.owner.sdkToken + "&ad_id=" + this.adId + "&active_count=" + this.activeCount
        + "&track_id=" + this.trackId + "&";
    boolean showSdkIdentifier = true;
    String response = HttpHelper.post(postAction, param, showSdkIdentifier);
    try {
      if (response != null) {
        JSONObject json = new JSONObject(response);
        String state = json.getString("state");
        // data, return_point and balance_point are parsed before the state test, so an error reply
        // without them ends in the JSONException handler rather than the error log.
        JSONObject dataObj = new JSONObject(json.getString("data"));
        String hasReward = dataObj.getString("return_point");
        int balance = dataObj.getInt("balance_point");
        if (state.equalsIgnoreCase("success")) {
          JSONObject report = new JSONObject();
          try {
            report.put("adid", this.adId);
            report.put("adname", this.adName);
            report.put("adpackagename", this.packageName);
            report.put("adtrackid", this.trackId);
            report.put("timeneed", this.owner.timeNeeded);
          } catch (JSONException e8) {
            e8.printStackTrace();
          }
          AdItem item8 = new AdItem();
          item8.title = "" + this.adId;
          item8.setNoticeText(this.adName);
          item8.setPackageName(this.packageName);
          item8.setTargetCount(this.owner.timeNeeded);
          item8.setAwardDesc(this.trackId);
          StartServiceHelper.startStudentService(report.toString());
          PrefsStore prefs = new PrefsStore(this.owner.context, "qumiactan");
          // Writes activeCount plus one, the value InstallCheckThread reads as the count for the
          // next activation of this ad.
          prefs.saveInt(this.adId + "actcount", this.activeCount + 1);
          prefs.saveLong(this.adId + "acttimeann", Long.valueOf(System.currentTimeMillis()));
          if (hasReward.equalsIgnoreCase("true")) {
            if (ShowActivity.qumiNotifier != null) {
              int rewardPoints = dataObj.getInt("point");
              if (rewardPoints > 0) {
                // If verifycode is missing this throws, so no reward is scheduled.
                dataObj.getString("verifycode");
                new Thread(new RewardScheduleTask(this, this.packageName, balance, rewardPoints)).start();
              }
            }
          } else {
            Log.i("激活积分奖励", "无需奖励积分 ");
          }
        } else {
          if (state.equalsIgnoreCase("error")) {
            Log.i("adwall激活通知", "激活通知 失败 ");
          }
        }
      }
    } catch (JSONException e11) {
      e11.printStackTrace();
      Log.i("激活通知时", "odjson错误");
    }
  }
}
