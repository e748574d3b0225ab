/*
 * Polls every two seconds, on the timer ApkDownloader created, until the downloaded package shows
 * up in PackageManager. The first tick that finds it sets the cancelled flag, sends status 4 at
 * rate 100 to the downloader's callback handler and starts ActivateWatchTask on a new two-second
 * timer. It also deletes the APK when external storage is not mounted. It then either reports the
 * install through InstallWatchThread, which cancels the timer, or cancels the timer itself when
 * the "anins" flag is already "1".
 */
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
  String tipsText;

  public InstallWatchTask(ApkDownloader owner, String apkName, String packageName, String adId, Timer watchTimer, String trackId, String tipsText) {
    this.owner = owner;
    this.packageName = packageName;
    this.adId = adId;
    this.retryCount = 5;
    this.cancelled = false;
    this.watchTimer = watchTimer;
    this.trackId = trackId;
    this.apkName = apkName;
    this.tipsText = tipsText;
  }

  /**
   * A NameNotFoundException means the package is not installed; flags 0 requests no extra package
   * details.
   */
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
    if (!this.cancelled) {
      if (this.isInstalled(this.packageName)) {
        // Set first so every later tick of the still-running timer returns at once.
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
        scheduler.schedule(new ActivateWatchTask(this, scheduler), 2000, 2000);
        // When external storage is mounted the path is its root and nothing is deleted; otherwise
        // the APK is removed from ShowActivity.ctx's files directory.
        String storagePath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : ShowActivity.ctx.getFilesDir().getPath();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          new File(storagePath + File.separator + this.apkName + ".apk").delete();
        }
        String value = new PrefsStore(this.owner.context, "qumiinsan").getString(this.adId + "anins");
        if (value == null) {
          new InstallWatchThread(this).start();
        } else if (value.equalsIgnoreCase("1") && this.watchTimer != null) {
          this.watchTimer.cancel();
        }
      }
    }
  }
}
