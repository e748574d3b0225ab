/*
 * Downloads an advertised APK on its own thread, opens the system package installer for it, and
 * then tracks whether the app got installed. run posts a start toast and starts a once-per-second
 * ProgressUpdateTask that reads the shared progress field. It then streams the HTTP body to a file
 * under the storage path and sets progress to 100, so the timer task reports completion. Install
 * state comes either from AdUtils.notifyInstalled, which sends an immediate status message and may
 * start InstallCheckThread, or from InstallWatchTask polling every two seconds. Helper tasks read
 * this object's package-visible fields directly.
 */
package com.sdk.ads.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;
import com.qm.offernew.kd.Bota;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDownloader extends Thread {
  String apkName;
  Timer progressTimer;
  String adId;
  String trackId;
  int timeNeeded;
  String appPackage;
  String sdkToken;
  /**
   * Flipped by ProgressUpdateTask on each tick to alternate two and three dots after the
   * percentage.
   */
  boolean dotsToggle;
  Handler installHandler;
  Context context;
  final Runnable toastTask;
  /**
   * The caller's handler; it receives JSON status messages with what set to 7.
   */
  Handler callbackHandler;
  /**
   * Percent from 0 to 100, written by the download loop and read by ProgressUpdateTask on the
   * timer thread.
   */
  int progress;
  private String downloadUrl;
  private String apkDir;
  private PendingIntent launchIntent;
  private Timer pollTimer;
  private String tipsText;
  Handler uiHandler;

  public ApkDownloader(String url, int adId, String apkName, String packageName,
      String trackId, String tipsText, String timeNeed, Handler handlerCallback) {
    this.progressTimer = new Timer();
    this.dotsToggle = true;
    this.uiHandler = new Handler();
    this.installHandler = new DownloadHandler(this);
    this.apkDir = "";
    this.toastTask = new DownloadStartToast(this);
    this.callbackHandler = handlerCallback;
    this.downloadUrl = url;
    this.adId = String.valueOf(adId);
    this.sdkToken = Bota.getToken();
    this.progress = 0;
    this.apkName = apkName;
    this.appPackage = packageName;
    this.context = QSdkManager.ctx;
    this.trackId = trackId;
    // timeNeed must be a decimal integer string, otherwise NumberFormatException escapes the
    // constructor.
    this.timeNeeded = Integer.valueOf(timeNeed);
    this.tipsText = tipsText;
    this.apkDir = AdUtils.getStoragePath(this.context);
    Intent i = new Intent();
    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    this.launchIntent = PendingIntent.getActivity(this.context, 0, i, PendingIntent.FLAG_ONE_SHOT);
  }

  public final void run() {
    this.uiHandler.post(this.toastTask);
    // The first tick runs at once and then every second, so the caller gets status 2 messages
    // while the loop below runs.
    this.progressTimer.schedule(new ProgressUpdateTask(this), 0, 1000);
    PrefsStore stats = new PrefsStore(this.context, "qumiAppStats");
    // Marks the APK as downloading (1) with a start time; it is set to 2 once the installer has
    // been launched.
    stats.saveInt(this.apkName, 1);
    stats.saveLong(this.apkName + "dStart", Long.valueOf(System.currentTimeMillis()));
    HttpClient client = new DefaultHttpClient();
    HttpGet get = new HttpGet(this.downloadUrl);
    FileOutputStream fos = null;
    try {
      HttpResponse res = client.execute(get);
      // Any non-200 status becomes an IOException, so it takes the same failure path as a network
      // error.
      if (res.getStatusLine().getStatusCode() != 200) {
        throw new IOException("HTTP " + res.getStatusLine().getStatusCode());
      }
      HttpEntity entity = res.getEntity();
      long totalLen = entity.getContentLength();
      InputStream in = entity.getContent();
      if (in != null) {
        File apkFile = new File(this.apkDir + File.separator + this.apkName + ".apk");
        if (!apkFile.exists()) {
          File fileDir = new File(this.context.getFilesDir().getPath());
          fileDir.mkdirs();
        }
        // Creates or truncates an empty file of the same name in app-private storage; the
        // downloaded bytes go to apkFile under apkDir.
        this.context.openFileOutput(this.apkName + ".apk", Context.MODE_PRIVATE).close();
        fos = new FileOutputStream(apkFile);
        byte[] buffer = new byte[1024];
        int totalRead = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
          fos.write(buffer, 0, read);
          totalRead += read;
          // Progress is updated only when the server sent a length, e.g. 512000 of 1024000 bytes
          // gives 50; with no length it stays at 0 until it is set to 100 after the loop.
          if (totalLen > 0) {
            this.progress = (int) (100.0F * totalRead / totalLen);
          }
        }
        in.close();
      }
      fos.flush();
      if (fos != null) {
        fos.close();
      }
      // Reaching 100 makes the next ProgressUpdateTask tick record the finish time and cancel its
      // timer.
      this.progress = 100;
      Context ctx = QSdkManager.ctx;
      File apkToInstall = new File(AdUtils.getStoragePath(ctx) + File.separator + this.apkName + ".apk");
      Intent i = new Intent();
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      i.setAction(Intent.ACTION_VIEW);
      i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The URI comes from FilesProvider, and read permission is granted so the installer can open
      // a file this app owns.
      i.setDataAndType(FilesProvider.uriFor(ctx, apkToInstall), "application/vnd.android.package-archive");
      ctx.startActivity(i);
      new PrefsStore(this.context, "qumiads").saveInt("in" + this.appPackage, 1);
      // The result picks the path: true reports status 4 right away, false starts two-second
      // polling by InstallWatchTask on pollTimer.
      boolean alreadyInstalled = AdUtils.notifyInstalled(this.appPackage, this.adId);
      this.pollTimer = new Timer();
      if (alreadyInstalled) {
        String existing = new PrefsStore(this.context, "qumiinsan").getString(this.adId + "anins");
        Message msg8 = this.callbackHandler.obtainMessage();
        JSONObject json = new JSONObject();
        try {
          json.put("rate", 100);
          json.put("adid", this.adId);
          json.put("status", 4);
        } catch (JSONException e6) {
        }
        msg8.obj = json.toString();
        msg8.what = 7;
        this.callbackHandler.sendMessage(msg8);
        // With no stored "anins" flag the install has not been confirmed to the server yet, so
        // InstallCheckThread does that.
        if (existing == null) {
          new InstallCheckThread(this).start();
        } else {
          existing.equalsIgnoreCase("1");
        }
        if (this.pollTimer != null) {
          this.pollTimer.cancel();
        }
      } else {
        InstallWatchTask installWatcher = new InstallWatchTask(this, this.apkName,
            this.appPackage, this.adId, this.pollTimer, this.trackId, this.tipsText);
        this.pollTimer.schedule(installWatcher, 2000, 2000);
      }
      stats.saveInt(this.apkName, 2);
      // The downloaded report is sent on its own thread after either install path has been set up.
      new Thread(new DownloadedReportTask(this)).start();
    } catch (IOException e2) {
      Log.i("IOException", "IOExceptiona upgrading");
      // 下载失败: 停止进度, 删掉不完整的文件, 再次点击时重新下载
      this.progressTimer.cancel();
      new File(this.apkDir, this.apkName + ".apk").delete();
      Message failMsg = new Message();
      failMsg.what = 2;
      failMsg.obj = "下载失败";
      // Failure is shown through ShowActivity's static handler with what 2, not through
      // callbackHandler.
      ShowActivity.updatestate.sendMessage(failMsg);
    }
  }
}
