/*
 * Sends the server an install notice for the package that InstallPollTask saw installed. On
 * success it stores a per-ad marker so the notice is not sent again. On releases above
 * KITKAT_WATCH it also launches the app and reports activation through the owner. Any exception
 * from the request or parsing is swallowed. The owner's timer is then cancelled in every case,
 * which ends install polling.
 */
package com.sdk.ads.download;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.qm.offernew.kd.HttpUtil;

import org.json.JSONObject;

final class InstallNotifyThread extends Thread {
    final InstallPollTask owner;

    InstallNotifyThread(InstallPollTask owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // userId carries the parameter string that AdDownloadManager took from Bota.getParams,
            // used as the start of the query.
            String userId = owner.userId;
            String result = HttpUtil.request("http://new.wall.adwall.example/index.php/api/sdk/clickedandroid/installed?",
                userId + "&ad_id=" + owner.adId + "&&track_id=" + owner.trackId + "&", true);

            if (result == null) {
                Log.i("安装通知", "通知失败或者无返回");
            } else {
                JSONObject resultJson = new JSONObject(result);
                String state = resultJson.getString("state");
                JSONObject dataJson = new JSONObject(resultJson.getString("data"));
                String returnPoint = dataJson.getString("return_point");
                // Read before state is checked, so a reply without point is dropped silently even
                // when state is success.
                int point = dataJson.getInt("point");

                if (state.equalsIgnoreCase("success")) {
                    PrefsStore installPrefs = new PrefsStore(owner.context, "qumiinsan");
                    // This "1" marker is what InstallPollTask and AdDownloadManager test before
                    // sending another install notice.
                    installPrefs.saveString(owner.adId + "anins", "1");
                    Log.i("MIAC", owner.packageName + "");

                    // Older releases skip the launch and report here and rely on ActivePollTask
                    // noticing the app running.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                        Intent launchIntent = owner.context.getPackageManager().getLaunchIntentForPackage(owner.packageName);
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            owner.context.startActivity(launchIntent);
                        }

                        PrefsStore actPrefs = new PrefsStore(owner.context, "qumiactan");
                        int actCount = actPrefs.getInt(owner.adId + "actcount");
                        // Integer.valueOf throws on a non-numeric ad id, which the catch below
                        // swallows.
                        owner.reportInstall(Integer.valueOf(owner.adId).intValue(), owner.packageName, actCount, owner.trackId);
                    }
                } else if (state.equalsIgnoreCase("error")) {
                    Log.i("发送安装通知", "安装通知 失败 ");
                }
            }
        } catch (Exception e) {
        }

        // Runs after the try block, so polling stops even when the notice failed; it is not
        // retried.
        if (owner.timer != null) {
            owner.timer.cancel();
        }
    }
}
