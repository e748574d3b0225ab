package com.sdk.ads.download;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;

import java.util.Timer;
import java.util.TimerTask;

final class InstallPollTask2 extends TimerTask {
  final InstallWatchTask owner;
  private final Timer timer;

  InstallPollTask2(InstallWatchTask owner, Timer timer) {
    this.owner = owner;
    this.timer = timer;
  }

  public final void run() {
    boolean running2 = false;
    int sdk = Build.VERSION.SDK_INT;
    if (sdk > 20) {
      Context ctx = this.owner.owner.context;
      String pkg = this.owner.packageName;
      running2 = AdUtils.isAppRunning(ctx, pkg);
    } else {
      Context ctx2 = this.owner.owner.context;
      String pkg2 = this.owner.packageName;
      running2 = AdUtils.isAppInRecentTasks(ctx2, pkg2);
    }
    if (!running2) return;
    String name = "" + this.owner.appName;
    Message msg = ShowActivity.mUiHandler.obtainMessage();
    msg.what = 16;
    msg.obj = name;
    ShowActivity.mUiHandler.sendMessage(msg);
    PrefsStore db5 = new PrefsStore(this.owner.owner.context, "qumiactan");
    StringBuilder s6 = new StringBuilder();
    s6 = s6.append(this.owner.adId);
    String cntSuffix = "actcount";
    s6 = s6.append(cntSuffix);
    String api = s6.toString();
    int cnt = db5.getInt(api);
    StringBuilder s7 = new StringBuilder();
    s7 = s7.append(this.owner.adId);
    String timeSuffix = "acttime";
    s7 = s7.append(timeSuffix);
    long last = db5.getLong(s7.toString());
    fallThrough: {
      PrefsStore db7 = new PrefsStore(this.owner.owner.context, "qumiads");
      StringBuilder s8 = new StringBuilder();
      s8 = s8.append("in");
      s8 = s8.append(this.owner.packageName);
      int inflag = db7.getInt(s8.toString());
      if (inflag != 1) break fallThrough;
      long now = System.currentTimeMillis();
      long delta = now - last;
      if (delta < 20000L) break fallThrough;
      PrefsStore db8 = new PrefsStore(this.owner.owner.context, "qumiactan");
      StringBuilder s9 = new StringBuilder();
      s9 = s9.append(this.owner.adId);
      String postSuffix = "acttime";
      s9 = s9.append(postSuffix);
      String postKey = s9.toString();
      long stamp = System.currentTimeMillis();
      db8.saveLong(postKey, Long.valueOf(stamp));
      boolean devMode = QSdkManager.dcflg;
      if (devMode) {
        Timer t3 = new Timer();
        PrefsStore dsx = new PrefsStore(this.owner.owner.context, "qumiads");
        StringBuilder s11x = new StringBuilder();
        s11x = s11x.append(this.owner.packageName);
        String durSuffix = "dur";
        s11x = s11x.append(durSuffix);
        String durKey = s11x.toString();
        dsx.getInt(durKey);
        PrefsStore db9 = new PrefsStore(this.owner.owner.context, "qumiactan");
        StringBuilder s12 = new StringBuilder();
        s12 = s12.append(this.owner.adId);
        String annSuffix = "acttimeann";
        s12 = s12.append(annSuffix);
        String annKey = s12.toString();
        long lastAnn = db9.getLong(annKey);
        long deltaAnn = System.currentTimeMillis() - lastAnn;
        // an activation was announced less than 30 seconds ago
        if (deltaAnn <= 30000L) break fallThrough;
      }
      int adId = Integer.valueOf(this.owner.adId);
      String adName = this.owner.apkName;
      String pkgName = this.owner.packageName;
      String trackId = this.owner.trackId;
      ActivateRewardTask worker = new ActivateRewardTask(this.owner.owner, adId, cnt, trackId, adName, pkgName);
      new Thread(worker).start();
    }
    this.timer.cancel();
  }
}
