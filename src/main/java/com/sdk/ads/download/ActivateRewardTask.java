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
    String sdkToken = this.owner.sdkToken;
    String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/actived?";
    StringBuilder param = new StringBuilder().append(sdkToken);
    param = param.append("&ad_id=").append(this.adId);
    param = param.append("&active_count=").append(this.activeCount);
    param = param.append("&track_id=").append(this.trackId);
    param = param.append("&");
    boolean showSdkIdentifier = true;
    String response = HttpHelper.post(postAction, param.toString(), showSdkIdentifier);
    try {
      if (response != null) {
        JSONObject json = new JSONObject(response);
        String state = json.getString("state");
        JSONObject dataObj = new JSONObject(json.getString("data"));
        String hasReward = dataObj.getString("return_point");
        int balance = dataObj.getInt("balance_point");
        if (state.equalsIgnoreCase("success")) {
          JSONObject report = new JSONObject();
          try {
            report = new JSONObject();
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
          int next = this.activeCount + 1;
          StringBuilder sb4 = new StringBuilder().append(this.adId);
          String cntSuffix = "actcount";
          StringBuilder key = sb4.append(cntSuffix);
          String cntKey = key.toString();
          prefs.saveInt(cntKey, next);
          StringBuilder sb5 = new StringBuilder().append(this.adId);
          String timeSuffix = "acttimeann";
          StringBuilder key2 = sb5.append(timeSuffix);
          String timeKey = key2.toString();
          long now = System.currentTimeMillis();
          prefs.saveLong(timeKey, Long.valueOf(now));
          if (hasReward.equalsIgnoreCase("true")) {
            if (ShowActivity.qumiNotifier != null) {
              int rewardPoints = dataObj.getInt("point");
              if (rewardPoints > 0) {
                String verifyCode = dataObj.getString("verifycode");
                RewardScheduleTask delay = new RewardScheduleTask(this, this.packageName, balance, rewardPoints);
                new Thread(delay).start();
              }
            }
          } else {
            Log.i("激活积分奖励", "无需奖励积分 ");
          }
        } else {
          boolean isError = state.equalsIgnoreCase("error");
          if (isError) {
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
