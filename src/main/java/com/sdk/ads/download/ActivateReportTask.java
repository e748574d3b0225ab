/*
 * Reports an activation of an ad's app to the wall server and acts on the JSON reply. run builds a
 * form body from the host InstallPollTask's user id plus the ad id, activation count and track id,
 * then posts it. On a success state it starts a service with a JSON summary of the ad and stores
 * the next count and the time in preferences keyed by ad id. If points are returned and the host
 * has a notifier, it pushes a page update through ShowActivity and hands off to RewardDelayTask.
 */
package com.sdk.ads.download;

import android.os.Message;
import android.util.Log;

import com.valneno.pointwall.AdItem;
import com.valneno.pointwall.ShowActivity;
import com.valneno.pointwall.StartServiceHelper;
import com.qm.offernew.kd.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the values for one activation so it can run on its own thread; user id, ad subject, time
 * need, context and notifier are read from the host only when run executes.
 */
final class ActivateReportTask implements Runnable {
  final InstallPollTask host;
  private final String trackId;
  private final int activeCount;
  private final int adId;
  private final String packageName;

  ActivateReportTask(InstallPollTask host, int adId, int activeCount, String trackId2, String pkgName) {
    this.host = host;
    this.adId = adId;
    this.activeCount = activeCount;
    this.trackId = trackId2;
    this.packageName = pkgName;
  }

  public final void run() {
    String userId = this.host.userId;
    StringBuilder param = new StringBuilder(String.valueOf(userId))
        .append("&ad_id=").append(this.adId)
        .append("&active_count=").append(this.activeCount)
        .append("&track_id=").append(this.trackId)
        .append("&");
    // The body starts with the bare user id rather than a key=value pair and ends with a trailing
    // ampersand.
    String response = HttpHelper.post("http://wall.offers.example/index.php/api/sdk/clickedandroid/actived?", param.toString(), true);
    try {
      if (response != null) {
        JSONObject jsonObj = new JSONObject(response);
        String state = jsonObj.getString("state");
        // The data field is read as a string and parsed again, so it must hold JSON text;
        // return_point and balance_point are read before the state test, so a reply lacking them
        // throws into the catch below even when its state is error.
        JSONObject dataObj = new JSONObject(jsonObj.getString("data"));
        String returnPoint = dataObj.getString("return_point");
        int balancePoint = dataObj.getInt("balance_point");
        if (state.equalsIgnoreCase("success")) {
          JSONObject obj = new JSONObject();
          try {
            obj.put("adid", this.adId);
            obj.put("adname", this.host.adSubject);
            obj.put("adpackagename", this.packageName);
            obj.put("adtrackid", this.trackId);
            obj.put("timeneed", this.host.timeNeed);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          AdItem ad = new AdItem();
          ad.title = "" + this.adId;
          ad.setNoticeText(this.host.adSubject);
          ad.setPackageName(this.packageName);
          ad.setTargetCount(this.host.timeNeed);
          ad.setAwardDesc(this.trackId);
          StartServiceHelper.startStudentService(obj.toString());
          PrefsStore prefs = new PrefsStore(this.host.context, "qumiactan");
          // Stores the next count, e.g. a task built with activeCount 2 writes 3 under
          // "<adId>actcount", the key InstallCheckThread reads back for the following report.
          prefs.saveInt(this.adId + "actcount", this.activeCount + 1);
          prefs.saveLong(this.adId + "acttimeann", Long.valueOf(System.currentTimeMillis()));
          if (returnPoint.equalsIgnoreCase("true")) {
            if (this.host.notifier != null) {
              Message msg = new Message();
              msg.what = 0;
              msg.obj = "javascript:updatePoint(" + balancePoint + ")";
              ShowActivity.updatestate.sendMessage(msg);
              int point = dataObj.getInt("point");
              // Zero or negative points start no reward, and if verifycode is absent getString
              // throws and the thread is never started.
              if (point > 0) {
                dataObj.getString("verifycode");
                new Thread(new RewardDelayTask(this, balancePoint, point)).start();
              }
            }
          } else {
            Log.i("激活积分奖励", "无需奖励积分 ");
          }
        } else if (state.equalsIgnoreCase("error")) {
          Log.i("adwall激活通知", "激活通知 失败 ");
        }
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
      Log.i("激活通知时", "json错误");
    }
  }
}
