/*
 * Timer task that InstallPollTask starts once the target package is installed, checking every 2000
 * ms until the app is seen running. When it sees the app, it shows the tips text and may report
 * activation through its owner. Per-ad counters and timestamps in the shared preference files
 * throttle the report, and the same keys also throttle AdDownloadManager. The task cancels its own
 * timer the first time the app is detected, whether or not a report goes out.
 */
package com.sdk.ads.download;

import android.os.Build;
import android.os.Message;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;

import java.util.Timer;
import java.util.TimerTask;

final class ActivePollTask extends TimerTask {
    private final Timer timer;
    final InstallPollTask owner;

    ActivePollTask(InstallPollTask owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    public final void run() {
        boolean inTasks;
        // Above KITKAT_WATCH (API 20) the running-process list is used; older releases look at
        // recent tasks instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            inTasks = AdUtils.isAppRunning(owner.context, owner.packageName);
        } else {
            inTasks = AdUtils.isAppInRecentTasks(owner.context, owner.packageName);
        }

        if (inTasks) {
            int actCount = 0;
            String tips = "" + owner.tipsText;

            Message msg = ShowActivity.mUiHandler.obtainMessage();
            msg.what = 16;
            msg.obj = tips;
            ShowActivity.mUiHandler.sendMessage(msg);

            PrefsStore actPrefs = new PrefsStore(owner.context, "qumiactan");
            actCount = actPrefs.getInt(owner.adId + "actcount");
            // getLong returns 1111111111L when the key is absent, a time far in the past, so the
            // first check always sees enough elapsed time.
            long actTime = actPrefs.getLong(owner.adId + "acttime");

            PrefsStore adPrefs = new PrefsStore(owner.context, "qumiads");
            // getInt defaults to 0, so the report goes out only when this per-package flag has
            // been stored as exactly 1.
            int val1 = adPrefs.getInt("in" + owner.packageName);

            if (val1 == 1 && System.currentTimeMillis() - actTime >= 10000) {
                // acttime is written before reporting, so a second detection within 10000 ms is
                // skipped even if the report thread fails.
                new PrefsStore(owner.context, "qumiactan").saveLong(
                    owner.adId + "acttime", Long.valueOf(System.currentTimeMillis()));

                if (QSdkManager.dcflg) {
                    PrefsStore adPrefs2 = new PrefsStore(owner.context, "qumiads");
                    int duration = adPrefs2.getInt(owner.packageName + "dur");

                    PrefsStore actAnnPrefs = new PrefsStore(owner.context, "qumiactan");
                    long actAnnTime = actAnnPrefs.getLong(owner.adId + "acttimeann");

                    // With dcflg set, a further 30000 ms must have passed since the last
                    // successful activation: a success at t and a detection at t+12000 sends
                    // nothing.
                    if (System.currentTimeMillis() - actAnnTime > 30000) {
                        owner.reportInstall(Integer.valueOf(owner.adId), owner.packageName, actCount, owner.trackId);
                    }
                } else {
                    owner.reportInstall(Integer.valueOf(owner.adId), owner.packageName, actCount, owner.trackId);
                }
            }

            // Cancelled even when no report was sent, so a report blocked by the checks above is
            // not retried by this timer.
            this.timer.cancel();
        }
    }
}
