package com.sdk.ads.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
  String appKey;
  Timer progressTimer;
  String adId;
  String trackId;
  int timeNeeded;
  String appPackage;
  String sdkToken;
  boolean dotsToggle;
  Handler installHandler;
  Context context;
  final Runnable toastTask;
  Handler callbackHandler;
  int progress;
  private String downloadUrl;
  private String apkDir;
  private PendingIntent launchIntent;
  private Timer pollTimer;
  private String session;
  Handler uiHandler;

  public ApkDownloader(String url, int adId, String apkName, String packageName,
      String trackId, String session, String timeNeed, Handler handlerCallback) {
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
    this.appKey = apkName;
    this.appPackage = packageName;
    Context qMParentContext = QSdkManager.ctx;
    this.context = qMParentContext;
    this.trackId = trackId;
    this.timeNeeded = Integer.valueOf(timeNeed);
    this.session = session;
    this.apkDir = AdUtils.getStoragePath(this.context);
    Intent i = new Intent();
    int flags = 131072;
    i.setFlags(flags);
    flags = 1073741824;
    PendingIntent pi = PendingIntent.getActivity(this.context, 0, i, flags);
    this.launchIntent = pi;
  }

  public final void run() {
    this.uiHandler.post(this.toastTask);
    this.progressTimer.schedule(new ProgressUpdateTask(this), 0, 1000);
    PrefsStore s22 = new PrefsStore(this.context, "qumiAppStats");
    StringBuilder s2 = new StringBuilder();
    s22.saveInt(s2.append(this.appKey).toString(), 1);
    StringBuilder s3 = new StringBuilder();
    s22.saveLong(s3.append(this.appKey).append("dStart").toString(), Long.valueOf(System.currentTimeMillis()));
    HttpClient client = new DefaultHttpClient();
    HttpGet get = new HttpGet(this.downloadUrl);
    FileOutputStream fos = null;
    try {
      HttpResponse res = client.execute(get);
      if (res.getStatusLine().getStatusCode() != 200) {
        throw new IOException("HTTP " + res.getStatusLine().getStatusCode());
      }
      HttpEntity entity = res.getEntity();
      long totalLen = entity.getContentLength();
      InputStream in = entity.getContent();
      if (in != null) {
        StringBuilder s6a = new StringBuilder();
        s6a.append(this.apkDir);
        s6a.append(File.separator);
        s6a.append(this.appKey);
        String str8 = ".apk";
        StringBuilder str = s6a.append(str8);
        File apkFile = new File(str.toString());
        if (!apkFile.exists()) {
          File fileDir = new File(this.context.getFilesDir().getPath());
          fileDir.mkdirs();
        }
        StringBuilder s7 = new StringBuilder();
        s7.append(this.appKey);
        str8 = ".apk";
        str = s7.append(str8);
        String name = str.toString();
        int mode = Context.MODE_PRIVATE;
        this.context.openFileOutput(name, mode).close();
        fos = new FileOutputStream(apkFile);
        byte[] buffer = new byte[1024];
        int totalRead = 0;
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
          fos.write(buffer, 0, read);
          totalRead += read;
          if (totalLen > 0) {
            float percent = 100.0F * (float) totalRead / (float) totalLen;
            this.progress = (int) percent;
          }
        }
        in.close();
      }
      fos.flush();
      if (fos != null) {
        fos.close();
      }
      this.progress = 100;
      String apkName = this.appKey;
      Context ctx = QSdkManager.ctx;
      String path = AdUtils.getStoragePath(ctx);
      StringBuilder s6 = new StringBuilder();
      s6 = s6.append(path);
      s6 = s6.append(File.separator);
      StringBuilder str1 = s6.append(apkName);
      str1 = str1.append(".apk");
      File apkToInstall = new File(str1.toString());
      Intent i = new Intent();
      int addFlags = 268435456;
      i = i.addFlags(addFlags);
      String action = "android.intent.action.VIEW";
      i = i.setAction(action);
      i = i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri dataUri = FilesProvider.uriFor(ctx, apkToInstall);
      String mimeType = "application/vnd.android.package-archive";
      i = i.setDataAndType(dataUri, mimeType);
      Context context = QSdkManager.ctx;
      context.startActivity(i);
      PrefsStore db4 = new PrefsStore(this.context, "qumiads");
      StringBuilder s11 = new StringBuilder();
      s11 = s11.append("in");
      StringBuilder s12 = s11.append(this.appPackage);
      db4.saveInt(s12.toString(), 1);
      boolean alreadyInstalled = AdUtils.notifyInstalled(this.appPackage, this.adId);
      this.pollTimer = new Timer();
      if (alreadyInstalled) {
        PrefsStore db3d = new PrefsStore(this.context, "qumiinsan");
        String key = this.adId;
        StringBuilder s9b = new StringBuilder().append(key);
        String name2 = "anins";
        StringBuilder str2b = s9b.append(name2);
        String insKey = str2b.toString();
        String existing = db3d.getString(insKey);
        Message msg8 = this.callbackHandler.obtainMessage();
        JSONObject json = new JSONObject();
        try {
          int rate = 100;
          json.put("rate", rate);
          String adId = this.adId;
          json.put("adid", adId);
          int status = 4;
          json.put("status", status);
        } catch (JSONException e6) {
        }
        msg8.obj = json.toString();
        msg8.what = 7;
        this.callbackHandler.sendMessage(msg8);
        if (existing == null) {
          new InstallCheckThread(this).start();
        } else {
          existing.equalsIgnoreCase("1");
        }
        if (this.pollTimer != null) {
          this.pollTimer.cancel();
        }
      } else {
        InstallWatchTask installWatcher = new InstallWatchTask(this, this.appKey,
            this.appPackage, this.adId, this.pollTimer, this.trackId, this.session);
        this.pollTimer.schedule(installWatcher, 2000, 2000);
      }
      PrefsStore db2 = new PrefsStore(this.context, "qumiAppStats");
      StringBuilder s2a = new StringBuilder();
      db2.saveInt(s2a.append(this.appKey).toString(), 2);
      DownloadedReportTask reporter = new DownloadedReportTask(this);
      new Thread(reporter).start();
    } catch (IOException e2) {
      Log.i("IOException", "IOExceptiona upgrading");
      // 下载失败: 停止进度, 删掉不完整的文件, 再次点击时重新下载
      this.progressTimer.cancel();
      new File(this.apkDir, this.appKey + ".apk").delete();
      Message failMsg = new Message();
      failMsg.what = 2;
      failMsg.obj = "下载失败";
      ShowActivity.updatestate.sendMessage(failMsg);
    }
  }
}
