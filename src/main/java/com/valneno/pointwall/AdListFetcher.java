/*
 * Fetches the ad list on a background thread, caches the response in QSdkManager.andatastr and
 * posts it to ShowActivity.mUiHandler as message 15. ShowChromeClient starts it after the index
 * page loads, at most once every two seconds.
 */
package com.valneno.pointwall;

import android.os.Message;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

final class AdListFetcher extends Thread {
	final ShowChromeClient owner;
	AdListFetcher(ShowChromeClient mowner) {
		super();
		owner = mowner;
	}
    @Override
    public final void run() {
        try {
            String url = "http://adserver.example/index.php/androidwall/wall/adlist?";
            String addata = "";
            String params = Bota.getParams() + "&flash=1";
            addata = HttpUtil.request(url, params, true);
            // A null response leaves the cache untouched and sends nothing; exceptions are only
            // printed.
            if (addata != null) {
                QSdkManager.andatastr = addata;
                Message m = ShowActivity.mUiHandler.obtainMessage();
                m.obj = addata;
                m.what = 15;
                ShowActivity.mUiHandler.sendMessage(m);
            }
        }catch (Exception e){
        	e.printStackTrace();
        }
    }
}
