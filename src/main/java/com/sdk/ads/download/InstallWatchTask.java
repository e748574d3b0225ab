package com.sdk.ads.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import com.valneno.pointwall.ShowActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class InstallWatchTask extends TimerTask {
  Timer watchTimer;
  String adId;
  String apkName;
  String packageName;
  final ApkDownloader owner;
  private int retryCount;
  private boolean cancelled;
  String trackId;
  String appName;

  public InstallWatchTask(ApkDownloader owner, String apkName, String packageName, String adId, Timer watchTimer, String trackId, String appName) {
    this.owner = owner;
    this.packageName = packageName;
    this.adId = adId;
    this.retryCount = 5;
    this.cancelled = false;
    this.watchTimer = watchTimer;
    this.trackId = trackId;
    this.apkName = apkName;
    this.appName = appName;
  }

  private boolean isInstalled(String packageName) {
    PackageManager pm = this.owner.context.getPackageManager();
    PackageInfo info = null;
    try {
      info = pm.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException notFound) {
      info = null;
    }
    return info != null;
  }

  public final void run() {
    String target = this.packageName;
    if (!this.cancelled) {
      boolean installed = this.isInstalled(target);
      if (installed) {
        this.cancelled = true;
        Message msg8 = this.owner.callbackHandler.obtainMessage();
        JSONObject json = new JSONObject();
        try {
          json.put("rate", 100);
          json.put("adid", this.owner.adId);
          json.put("status", 4);
        } catch (JSONException e6) {
        }
        msg8.obj = json.toString();
        msg8.what = 7;
        this.owner.callbackHandler.sendMessage(msg8);
        Timer scheduler = new Timer();
        InstallPollTask2 pollTask = new InstallPollTask2(this, scheduler);
        scheduler.schedule(pollTask, 2000, 2000);
        String storagePath = Environment.getExternalStorageState().equals("mounted")
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : ShowActivity.ctx.getFilesDir().getPath();
        if (!Environment.getExternalStorageState().equals("mounted")) {
          StringBuilder s6a = new StringBuilder();
          s6a.append(storagePath);
          s6a.append(File.separator);
          s6a.append(this.apkName);
          String str8 = ".apk";
          StringBuilder str = s6a.append(str8);
          File file = new File(str.toString());
          file.delete();
        }
        PrefsStore db3 = new PrefsStore(this.owner.context, "qumiinsan");
        StringBuilder s9c = new StringBuilder().append(this.adId);
        String name2 = "anins";
        StringBuilder str2c = s9c.append(name2);
        String key = str2c.toString();
        String value = db3.getString(key);
        if (value == null) {
          new InstallWatchThread(this).start();
        } else if (value.equalsIgnoreCase("1") && this.watchTimer != null) {
          this.watchTimer.cancel();
        }
      }
    }
  }
}
