package com.sdk.ads.download;

import android.os.Message;

import com.valneno.pointwall.QSdkManager;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ProgressUpdateTask extends TimerTask {
  final ApkDownloader owner;

  ProgressUpdateTask(ApkDownloader owner) {
    this.owner = owner;
  }

  public final void run() {
    Message msg = new Message();
    int what = 0;
    msg.what = what;
    boolean dots = this.owner.dotsToggle;
    if (dots) {
      this.owner.dotsToggle = false;
      StringBuilder s10b = new StringBuilder().append(this.owner.progress);
      String t = "..";
      StringBuilder str10b = s10b.append(t);
      msg.obj = str10b.toString();
    } else {
      this.owner.dotsToggle = true;
      StringBuilder s10a = new StringBuilder().append(this.owner.progress);
      String t2 = "...";
      StringBuilder str10a = s10a.append(t2);
      msg.obj = str10a.toString();
    }
    Message progressMsg = this.owner.callbackHandler.obtainMessage();
    JSONObject json = new JSONObject();
    try {
      int rate = this.owner.progress;
      json.put("rate", rate);
      String adId = this.owner.adId;
      json.put("adid", adId);
      int status = 2;
      json.put("status", status);
    } catch (JSONException e8) {
    }
    progressMsg.obj = json.toString();
    progressMsg.what = 7;
    this.owner.callbackHandler.sendMessage(progressMsg);
    if (this.owner.progress == 100) {
      msg.what = 1;
      PrefsStore db2 = new PrefsStore(QSdkManager.ctx, "qumiAppStats");
      StringBuilder s11b = new StringBuilder().append(this.owner.appKey);
      String t3 = "dFinishTime";
      StringBuilder str11b = s11b.append(t3);
      db2.saveLong(str11b.toString(), Long.valueOf(System.currentTimeMillis()));
      this.owner.progressTimer.cancel();
      this.owner.installHandler.sendEmptyMessage(1);
    }
  }
}
