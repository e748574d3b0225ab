/*
 * Runs each second while ApkDownloader downloads and sends the current percent to the caller's
 * handler as JSON with status 2 and what 7. Once progress reads 100 it stores the finish time,
 * cancels the progress timer and sends message 1 to the downloader's installHandler.
 */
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
    msg.what = 0;
    // Builds text such as "40.." and "40..." on alternate ticks by flipping dotsToggle.
    if (this.owner.dotsToggle) {
      this.owner.dotsToggle = false;
      msg.obj = this.owner.progress + "..";
    } else {
      this.owner.dotsToggle = true;
      msg.obj = this.owner.progress + "...";
    }
    Message progressMsg = this.owner.callbackHandler.obtainMessage();
    JSONObject json = new JSONObject();
    try {
      json.put("rate", this.owner.progress);
      json.put("adid", this.owner.adId);
      json.put("status", 2);
    } catch (JSONException e8) {
    }
    progressMsg.obj = json.toString();
    progressMsg.what = 7;
    this.owner.callbackHandler.sendMessage(progressMsg);
    // The check reads a field that the download thread writes, so completion is seen on the first
    // tick after the loop ends.
    if (this.owner.progress == 100) {
      msg.what = 1;
      new PrefsStore(QSdkManager.ctx, "qumiAppStats").saveLong(
          this.owner.apkName + "dFinishTime", Long.valueOf(System.currentTimeMillis()));
      this.owner.progressTimer.cancel();
      this.owner.installHandler.sendEmptyMessage(1);
    }
  }
}
