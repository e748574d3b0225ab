/*
 * Thread that reports an ad click. It reads ad_id and, if present, track_id from the given JSON,
 * appends both to the Bota parameters and sends them to the click endpoint, ignoring the reply.
 */
package com.valneno.pointwall;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ClickReporter extends Thread {
    private final String json;

    ClickReporter(String mjson) {
        json = mjson;
    }

    @Override
    public final void run() {
        try {
            JSONObject jo = new JSONObject(json);
            String adid = jo.getString("ad_id");
            // A missing track_id becomes empty, so the query still ends with "&track_id=".
            String trackid = jo.has("track_id") ? jo.getString("track_id") : "";
            String url = "http://pointsapi.example/index.php/api/sdk/clickedandroid/clicked?";
            String params = Bota.getParams();
            params += "&ad_id=" + adid + "&track_id=" + trackid;
            HttpUtil.request(url, params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
