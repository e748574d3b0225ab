package com.sdk.ads.download;

import android.content.Context;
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
    String ad_id = this.owner.adId;
    String appKey = this.owner.appKey;
    String trackId = this.owner.trackId;
    try {
      String sdkToken = this.owner.sdkToken;
      String postAction = "http://wall.offers.example/index.php/api/sdk/clickedandroid/installed?";
      StringBuilder param = new StringBuilder().append(sdkToken);
      StringBuilder param2 = param.append("&ad_id=").append(ad_id);
      StringBuilder param3 = param2.append("&track_id=").append(trackId).append("&");
      boolean showSdkIdentifier = true;
      String response = HttpHelper.post(postAction, param3.toString(), showSdkIdentifier);
      if (response == null) return;
      JSONObject json = new JSONObject(response);
      String state = json.getString("state");
      JSONObject dataObj = new JSONObject(json.getString("data"));
      String hasFollowReward = dataObj.getString("return_point");
      int followPoints = dataObj.getInt("point");
      if (state.equalsIgnoreCase("success")) {
        PrefsStore prefs = new PrefsStore(this.owner.context, "qumiinsan");
        StringBuilder sbKey = new StringBuilder().append(ad_id);
        String suffix = "anins";
        StringBuilder sbKeyFull = sbKey.append(suffix);
        String insKey = sbKeyFull.toString();
        String insValue = "1";
        prefs.saveString(insKey, insValue);
        String prefPackage = this.owner.appPackage;
        String p2 = "ODown";
        String p1 = "" + prefPackage;
        StatsReporter.report(p2, p1);
        if (Build.VERSION.SDK_INT <= 20) return;
        try {
          PackageManager pm = this.owner.context.getPackageManager();
          prefPackage = this.owner.appPackage;
          Intent i2 = pm.getLaunchIntentForPackage(prefPackage);
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
          if (i2 != null) {
            i2 = i2.addFlags(flags);
            Context ctx = this.owner.context;
            ctx.startActivity(i2);
          }
          prefs = new PrefsStore(this.owner.context, "qumiactan");
          sbKey = new StringBuilder().append(ad_id);
          String cntSuffix = "actcount";
          sbKeyFull = sbKey.append(cntSuffix);
          String cntKey = sbKeyFull.toString();
          int activeCount = prefs.getInt(cntKey);
          int adIdInt = Integer.valueOf(ad_id).intValue();
          String prefPkg = this.owner.appPackage;
          ActivateRewardTask reward = new ActivateRewardTask(this.owner, adIdInt, activeCount, trackId, appKey, prefPkg);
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
