/*
 * Timer task that AdDownloadManager schedules after opening the installer; each tick checks
 * whether the package is now installed. On the first positive tick it posts status 2 progress and
 * starts ActivePollTask to wait for the app to run. It then sends an install notice unless one is
 * already recorded. Its package-visible fields are read by ActivePollTask, InstallNotifyThread and
 * the activation report task, so they act as shared state for one ad. The finished flag keeps the
 * install handling to a single tick even though the timer keeps firing until something cancels it.
 */
package com.sdk.ads.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.valneno.pointwall.QEarnNotifier;
import com.valneno.pointwall.QmOs;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallPollTask extends TimerTask {
    String packageName;
    String adId;
    /**
     * Parsed in the constructor, so a non-numeric time_need throws NumberFormatException before
     * the task is scheduled.
     */
    int timeNeed;
    String tipsText;
    private boolean finished;
    Context context;
    Timer timer;
    /**
     * Holds the parameter string passed in by the caller, used as the request prefix by
     * InstallNotifyThread.
     */
    String userId;
    String trackId;
    String adSubject;
    private Handler handler;
    QEarnNotifier notifier;
    private int pollCount;
    static WebView webView = null;

    public InstallPollTask(Context context, String packageName, String adId, Timer timer,
                           String trackId, String userId, String adSubject, String timeNeed,
                           Handler handler, String tipsText) {
        this.packageName = packageName;
        this.adId = adId;
        this.pollCount = 0;
        this.finished = false;
        this.timer = timer;
        this.context = context;
        this.trackId = trackId;
        this.notifier = QmOs.notifier;
        this.userId = userId;
        this.adSubject = adSubject;
        this.timeNeed = Integer.valueOf(timeNeed);
        this.handler = handler;
        this.tipsText = tipsText;
    }

    private boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        PackageInfo pi = null;
        try {
            pi = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi != null) {
            installed = true;
        }
        return installed;
    }

    /**
     * Each call starts a new thread with no check of its own; callers throttle through the acttime
     * timestamps.
     */
    protected final void reportInstall(final int adId, final String packageName, final int actCount, final String trackId) {
        new Thread(new ActivateReportTask(this, adId, actCount, trackId, packageName)).start();
    }

    public final void run() {
        // A Timer runs its tasks on one thread, so finished is read and set by that thread only
        // and the body runs at most once.
        if (!this.finished && isPackageInstalled(this.packageName)) {
            this.finished = true;
            Timer activeTimer = new Timer();
            // ActivePollTask gets its own Timer, which it cancels itself; its first check is 2000
            // ms from now.
            activeTimer.schedule(new ActivePollTask(this, activeTimer), 2000L, 2000L);

            Message msg = this.handler.obtainMessage();
            JSONObject json = new JSONObject();
            try {
                json.put("rate", 100);
                json.put("adid", this.adId);
                json.put("status", 2);
            } catch (JSONException e) {
            }
            msg.obj = json.toString();
            msg.what = 7;
            this.handler.sendMessage(msg);

            PrefsStore installPrefs = new PrefsStore(this.context, "qumiinsan");
            if (installPrefs.getString(this.adId + "anins") == null) {
                new InstallNotifyThread(this).start();
            } else if (installPrefs.getString(this.adId + "anins").equalsIgnoreCase("1") && this.timer != null) {
                this.timer.cancel();
            }
        }
    }
}
