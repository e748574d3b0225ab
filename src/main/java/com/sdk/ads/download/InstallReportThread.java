/*
 * POSTs Bota.getToken(), the same string as getParams, plus ad_id and track_id under the SDK
 * User-Agent. Only a JSON state of "success" (ignoring case) writes the flag to the qumiinsan
 * store; a null response, a missing state or bad JSON writes nothing, and the exception is
 * printed.
 */
package com.sdk.ads.download;

import com.valneno.pointwall.QSdkManager;
import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpHelper;

import org.json.JSONObject;

// 上报安装, 成功后记下 <adId>anins=1
final class InstallReportThread extends Thread {
    private final String adId;
    private final String trackId;

    InstallReportThread(String adId, String trackId) {
        this.adId = adId;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        try {
            String response = HttpHelper.post("http://wall.offers.example/index.php/api/sdk/clickedandroid/installed?",
                Bota.getToken() + "&ad_id=" + adId + "&track_id=" + trackId + "&", true);
            if (response != null && new JSONObject(response).getString("state").equalsIgnoreCase("success")) {
                new PrefsStore(QSdkManager.ctx, "qumiinsan").saveString(adId + "anins", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
