/*
 * Timer task that polls whether the watched package is running; until it is, run returns and the
 * timer keeps firing. Once it is running, the task posts a what=16 message with the tips text to
 * ShowActivity's handler. It then starts an ActivateRewardTask thread only if "in"+package is 1 in
 * qumiads, at least 20 s have passed since <adId>acttime, and, when dcflg is set, more than 30 s
 * since <adId>acttimeann. Whether or not the reward thread starts, the timer is cancelled.
 */
package com.sdk.ads.download;

import android.os.Build;
import android.os.Message;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;

import java.util.Timer;
import java.util.TimerTask;

final class ActivateWatchTask extends TimerTask {
  final InstallWatchTask owner;
  private final Timer timer;

  ActivateWatchTask(InstallWatchTask owner, Timer timer) {
    this.owner = owner;
    this.timer = timer;
  }

  public final void run() {
    boolean running;
    // Above API 20 (KITKAT_WATCH) the running check is used; at 20 and below the recent-tasks
    // check is used.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      running = AdUtils.isAppRunning(this.owner.owner.context, this.owner.packageName);
    } else {
      running = AdUtils.isAppInRecentTasks(this.owner.owner.context, this.owner.packageName);
    }
    // Returning without cancelling leaves the timer scheduled, so the check repeats on the next
    // tick.
    if (!running) return;
    Message msg = ShowActivity.mUiHandler.obtainMessage();
    msg.what = 16;
    msg.obj = "" + this.owner.tipsText;
    ShowActivity.mUiHandler.sendMessage(msg);
    PrefsStore actPrefs = new PrefsStore(this.owner.owner.context, "qumiactan");
    int actCount = actPrefs.getInt(this.owner.adId + "actcount");
    long actTime = actPrefs.getLong(this.owner.adId + "acttime");
    fallThrough: {
      PrefsStore adPrefs = new PrefsStore(this.owner.owner.context, "qumiads");
      if (adPrefs.getInt("in" + this.owner.packageName) != 1) break fallThrough;
      // Example: acttime saved 15 s ago gives 15000 < 20000, so no reward starts, but the timer is
      // still cancelled.
      if (System.currentTimeMillis() - actTime < 20000L) break fallThrough;
      // The time is stamped before the dcflg check, so a skip caused by a recent announcement
      // still restarts the 20 s window.
      actPrefs.saveLong(this.owner.adId + "acttime", Long.valueOf(System.currentTimeMillis()));
      if (QSdkManager.dcflg) {
        long actAnnTime = actPrefs.getLong(this.owner.adId + "acttimeann");
        // an activation was announced less than 30 seconds ago
        if (System.currentTimeMillis() - actAnnTime <= 30000L) break fallThrough;
      }
      new Thread(new ActivateRewardTask(this.owner.owner, Integer.valueOf(this.owner.adId), actCount,
          this.owner.trackId, this.owner.apkName, this.owner.packageName)).start();
    }
    // Every break lands here too, so the watch ends after the first tick that finds the app
    // running.
    this.timer.cancel();
  }
}
