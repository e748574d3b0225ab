/*
 * Confirms an install to the wall server for an ApkDownloader and then starts the activation step.
 * After it posts the token, ad id and track id, a success reply stores the "anins" flag so later
 * checks skip the report, and a stats event is sent. On API levels above KITKAT_WATCH it then
 * launches the app and starts ActivateRewardTask with the stored activation count.
 */
package com.sdk.ads.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.valneno.pointwall.StatsReporter;
import com.qm.offernew.kd.HttpHelper;

import org.json.JSONObject;

final class InstallCheckThread extends Thread {
  final ApkDownloader owner;

  InstallCheckThread(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    String adId = this.owner.adId;
    String trackId = this.owner.trackId;
    try {
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/installed?";
      String param = this.owner.sdkToken + "&ad_id=" + adId + "&track_id=" + trackId + "&";
      boolean showSdkIdentifier = true;
      String response = HttpHelper.post(postAction, param, showSdkIdentifier);
      // Without a response nothing is stored, so the flag stays unset.
      if (response == null) return;
      JSONObject json = new JSONObject(response);
      String state = json.getString("state");
      JSONObject dataObj = new JSONObject(json.getString("data"));
      String hasFollowReward = dataObj.getString("return_point");
      int followPoints = dataObj.getInt("point");
      if (state.equalsIgnoreCase("success")) {
        new PrefsStore(this.owner.context, "qumiinsan").saveString(adId + "anins", "1");
        StatsReporter.report("ODown", "" + this.owner.appPackage);
        // On KITKAT_WATCH and below the thread stops after recording the install, so the app is
        // not launched and no activation report is sent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) return;
        try {
          PackageManager pm = this.owner.context.getPackageManager();
          Intent launchIntent = pm.getLaunchIntentForPackage(this.owner.appPackage);
          if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.context.startActivity(launchIntent);
          }
          // Reads the count that earlier activation reports saved; ActivateRewardTask stores this
          // value plus one on success.
          int activeCount = new PrefsStore(this.owner.context, "qumiactan").getInt(adId + "actcount");
          ActivateRewardTask reward = new ActivateRewardTask(this.owner, Integer.parseInt(adId), activeCount,
              trackId, this.owner.apkName, this.owner.appPackage);
          new Thread(reward).start();
        } catch (Exception e10) {
          return;
        }
      } else {
        state.equalsIgnoreCase("error");
      }
    } catch (Exception e2) {
      Log.i("adwall", "通知安装时出现错误");
    }
  }
}
