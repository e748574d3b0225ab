/*
 * Sends one GET to the click endpoint with Bota's params plus ad_id and track_id under the SDK
 * User-Agent; the response, or the null returned on failure, is discarded.
 */
package com.sdk.ads.download;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

// 上报广告点击
final class ClickReportThread extends Thread {
    private final String adId;
    private final String trackId;

    ClickReportThread(String adId, String trackId) {
        this.adId = adId;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        HttpUtil.request("http://pointsapi.example/index.php/api/sdk/clickedandroid/clicked?",
            Bota.getParams() + "&ad_id=" + adId + "&track_id=" + trackId, true);
    }
}
