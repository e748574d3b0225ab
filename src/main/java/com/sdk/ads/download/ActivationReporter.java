/*
 * Sends one ad's activation notice to the server on a background thread and acts on the reply. On
 * a success reply it builds a JSON notice from the ad details and passes it to StartServiceHelper.
 * It records the activation time and, if the server says points apply, pushes the new balance to
 * the page and schedules a points notification. The reply must carry state plus a data object with
 * return_point and balance_point. A missing field throws JSONException, which is caught and
 * logged, so nothing after the parse runs.
 */
package com.sdk.ads.download;

import android.os.Message;
import android.util.Log;

import com.valneno.pointwall.AdItem;
import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;
import com.valneno.pointwall.StartServiceHelper;
import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable started on its own Thread by AdUtils.reportActivation; every field is fixed at
 * construction.
 */
final class ActivationReporter implements Runnable {
    private final String adId;
    private final String trackId;
    private final String adName;
    private final String packageName;
    /**
     * A decimal string; run parses it with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException, which the JSONException handler below does not catch.
     */
    private final String timeNeed;

    ActivationReporter(String adId, String trackId, String adName, String packageName, String timeNeed) {
        this.adId = adId;
        this.trackId = trackId;
        this.adName = adName;
        this.packageName = packageName;
        this.timeNeed = timeNeed;
    }

    public final void run() {
        String result = HttpUtil.request("http://new.wall.adwall.example/index.php/api/sdk/clickedandroid/actived?",
            Bota.getParams() + "&ad_id=" + adId + "&&track_id=" + trackId + "&", true);

        try {
            if (result != null) {
                JSONObject resultJson = new JSONObject(result);
                String state = resultJson.getString("state");
                // data arrives as a string holding JSON, so it is parsed a second time into its
                // own object.
                JSONObject dataJson = new JSONObject(resultJson.getString("data"));
                String returnPoint = dataJson.getString("return_point");
                // These fields are read before state is checked, so a reply without them lands in
                // the catch block even when state is error.
                int balancePoint = dataJson.getInt("balance_point");

                if (state.equalsIgnoreCase("success")) {
                    JSONObject noticeJson = new JSONObject();
                    try {
                        noticeJson = new JSONObject();
                        noticeJson.put("adid", this.adId);
                        noticeJson.put("adname", this.adName);
                        noticeJson.put("adpackagename", this.packageName);
                        noticeJson.put("adtrackid", this.trackId);
                        noticeJson.put("timeneed", this.timeNeed);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AdItem adItem = new AdItem();
                    adItem.title = this.adId;
                    adItem.setNoticeText(this.adName);
                    adItem.setPackageName(this.packageName);
                    adItem.setTargetCount(Integer.valueOf(this.timeNeed).intValue());
                    adItem.setAwardDesc(this.trackId);

                    // The notice built above is passed as a JSON string; if a put failed, the
                    // object may hold only the keys added before the failure.
                    StartServiceHelper.startStudentService(noticeJson.toString());

                    // This acttimeann timestamp is what ActivePollTask and AdDownloadManager
                    // compare against when dcflg is set, skipping another activation report within
                    // 30000 ms of this success.
                    new PrefsStore(QSdkManager.ctx, "qumiactan").saveLong(
                        this.adId + "acttimeann", Long.valueOf(System.currentTimeMillis()));

                    if (returnPoint.equalsIgnoreCase("true")) {
                        // The balance update is sent only while qumiNotifier is set; it goes
                        // through ShowActivity.updatestate as what = 0, with a javascript: call
                        // carrying the balance.
                        if (ShowActivity.qumiNotifier != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "javascript:updatePoint(" + balancePoint + ")";
                            ShowActivity.updatestate.sendMessage(msg);

                            int point = dataJson.getInt("point");
                            // With point 0 or less no notification is scheduled; otherwise
                            // RewardScheduler runs on its own thread and waits for the package's
                            // stored duration before notifying.
                            if (point > 0) {
                                String verifyCode = dataJson.getString("verifycode");
                                new Thread(new RewardScheduler(this, packageName, balancePoint, point)).start();
                            }
                        }
                    } else {
                        Log.i("激活积分奖励", "无需奖励积分");
                    }
                } else if (state.equalsIgnoreCase("error")) {
                    Log.i("adwall激活通知", "激活通知 失败 ");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("qm激活通知", "qojson错误的");
        }
    }
}
