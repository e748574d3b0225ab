/*
 * Handles a click on an ad: parses the ad JSON, reports the click, then takes one of three paths.
 * If the app is installed it launches it; if an APK for the subject sits in app storage it
 * installs it or waits for its download; otherwise it starts a fresh download. Shared preferences
 * keyed by ad id or subject carry timing state between clicks: when activation was last reported,
 * and when a download started and finished. Progress goes to the caller's Handler as what = 7 with
 * a JSON body, and user-facing messages go to ShowActivity.updatestate. While an install is
 * pending, an InstallPollTask on a Timer takes over.
 */
package com.sdk.ads.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valneno.pointwall.LogUtil;
import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;
import com.qm.offernew.kd.Bota;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
 * instance.
 */
public final class AdDownloadManager {
    private static AdDownloadManager instance = null;

    private AdDownloadManager() {
    }

    public static synchronized AdDownloadManager getInstance() {
        if (instance == null) {
            instance = new AdDownloadManager();
        }
        return instance;
    }

    /**
     * ad_id, ad_subject, package_name and download_url are required; tips_text and track_id
     * default to "" and time_need to "2". A missing required key throws and is caught, ending the
     * call before the click report.
     */
    public static void handleAd(String adData, Handler handler) {
        try {
            JSONObject adJson = new JSONObject(adData);
            String adId = adJson.getString("ad_id");
            String adSubject = adJson.getString("ad_subject");
            String packageName = adJson.getString("package_name");
            String downloadUrl = adJson.getString("download_url");
            String tipsText = adJson.has("tips_text") ? adJson.getString("tips_text") : "";
            String trackId = adJson.has("track_id") ? adJson.getString("track_id") : "";
            String timeNeed = adJson.has("time_need") ? adJson.getString("time_need") : "2";

            // The subject becomes the APK file name, so a subject that resolves outside the
            // storage directory, such as one containing "../", stops the call before anything is
            // reported.
            if (!isApkInStorage(adSubject)) {
                return;
            }

            // The click is reported on every path that passes the storage check, before the
            // installed state is looked at.
            new ClickReportThread(adId, trackId).start();

            if (AdUtils.isPackageInstalled(packageName)) {
                TipsRunnable tipsRunnable = new TipsRunnable(tipsText);
                ShowActivity.updatestate.post(tipsRunnable);
                Intent launchIntent = QSdkManager.ctx.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    QSdkManager.ctx.startActivity(launchIntent);
                }

                PrefsStore actPrefs = new PrefsStore(QSdkManager.ctx, "qumiactan");
                int actCount = actPrefs.getInt(adId + "actcount");
                long actTime = actPrefs.getLong(adId + "acttime");
                LogUtil.log("QDownManager", "1");
                // Activation is throttled to one attempt per 20000 ms per ad: a request at t and
                // another click at t+15000 only launch the app.
                if (System.currentTimeMillis() - actTime >= 20000) {
                    LogUtil.log("QDownManager", "2");
                    new PrefsStore(QSdkManager.ctx, "qumiactan").saveLong(adId + "acttime", Long.valueOf(System.currentTimeMillis()));
                    if (QSdkManager.dcflg) {
                        LogUtil.log("QDownManager", "3");
                        PrefsStore adPrefs = new PrefsStore(QSdkManager.ctx, "qumiads");
                        int duration = adPrefs.getInt(packageName + "dur");
                        PrefsStore actAnnPrefs = new PrefsStore(QSdkManager.ctx, "qumiactan");
                        long actAnnTime = actAnnPrefs.getLong(adId + "acttimeann");
                        if (System.currentTimeMillis() - actAnnTime > 30000) {
                            LogUtil.log("QDownManager", "4");
                            AdUtils.reportActivation(adId, trackId, packageName, adSubject, timeNeed);
                        }
                    } else {
                        LogUtil.log("QDownManager", "11");
                        AdUtils.reportActivation(adId, trackId, packageName, adSubject, timeNeed);
                    }
                }
            } else if (AdUtils.apkExists(adSubject)) {
                PrefsStore dlStatsPrefs = new PrefsStore(QSdkManager.ctx, "qumiAppStats");
                long dFinishTime = dlStatsPrefs.getLong(adSubject + "dFinishTime");
                long dStartTime = dlStatsPrefs.getLong(adSubject + "dStart");
                // 1111111111L is the store's default, so no finish time has been recorded yet
                if (dFinishTime == 1111111111L) {
                    // A recorded start less than 50000 ms ago counts as a download still running
                    // and only shows a message (what = 2); an older start is taken as stalled and
                    // downloads again.
                    if (System.currentTimeMillis() - dStartTime > 50000) {
                        new ApkDownloader(downloadUrl, Integer.valueOf(adId), adSubject, packageName, trackId, tipsText, timeNeed, handler).start();
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = "下载中,不需要重复点击";
                        ShowActivity.updatestate.sendMessage(msg);
                    }
                } else {
                    // The download has finished, so the system installer opens on a content URI
                    // from FilesProvider, with read permission granted to it.
                    Timer installTimer = new Timer();
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(
                            FilesProvider.uriFor(QSdkManager.ctx, new File(AdUtils.getStoragePath(QSdkManager.ctx) + File.separator + adSubject + ".apk")),
                            "application/vnd.android.package-archive");
                    QSdkManager.ctx.startActivity(installIntent);

                    // Checked right after startActivity returns, so this is true only if the
                    // package became installed since the earlier check; then status 4 at rate 100
                    // is posted and the timer is never scheduled.
                    if (AdUtils.isPackageInstalled(packageName)) {
                        Message progressMsg = handler.obtainMessage();
                        JSONObject progressJson = new JSONObject();
                        try {
                            progressJson.put("rate", 100);
                            progressJson.put("adid", adId);
                            progressJson.put("status", 4);
                        } catch (JSONException e) {
                        }
                        progressMsg.obj = progressJson.toString();
                        progressMsg.what = 7;
                        handler.sendMessage(progressMsg);

                        PrefsStore installPrefs = new PrefsStore(QSdkManager.ctx, "qumiinsan");
                        // The install notice is sent only while the per-ad anins marker is absent;
                        // InstallNotifyThread writes "1" there on success.
                        if (installPrefs.getString(adId + "anins") == null) {
                            new InstallReportThread(adId, trackId).start();
                        } else if (installPrefs.getString(adId + "anins").equalsIgnoreCase("1")) {
                        }
                        installTimer.cancel();
                    } else {
                        InstallPollTask pollTask = new InstallPollTask(
                                QSdkManager.ctx, packageName, adId, installTimer, trackId,
                                Bota.getParams(), adSubject, timeNeed, handler, tipsText);
                        // First poll after 5000 ms, then every 20000 ms until a task cancels
                        // installTimer.
                        installTimer.schedule(pollTask, 5000L, 20000L);
                    }
                }
            } else {
                // Neither installed nor stored: download from scratch.
                new ApkDownloader(downloadUrl, Integer.valueOf(adId), adSubject, packageName, trackId, tipsText, timeNeed, handler).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring the separator
     * after the base keeps a sibling such as "filesX" from matching. An IOException counts as
     * outside.
     */
    private static boolean isApkInStorage(String adSubject) {
        try {
            File base = new File(AdUtils.getStoragePath(QSdkManager.ctx)).getCanonicalFile();
            File apk = new File(base, adSubject + ".apk").getCanonicalFile();
            return apk.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
