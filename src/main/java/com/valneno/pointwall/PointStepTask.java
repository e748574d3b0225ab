package com.valneno.pointwall;

import android.os.Message;

import com.callback.step.StepCallback;
import com.qm.offernew.kd.Bota;

import org.json.JSONObject;

final class PointStepTask implements Runnable {
	final AppStartListenService service;
	private final int index;
	private final String adId;
	private final String trackId;
	private final StepCallback callback;

	PointStepTask(AppStartListenService service, int index, String adId, String trackId, StepCallback callback) {
		this.service=service;
		this.index=index;
		this.adId=adId;
		this.trackId=trackId;
		this.callback=callback;
	}

	public final void run() {
		((AdItem)this.service.mTestAds.get(this.index)).setAwarded(true);
		try {
			String sip = Bota.buildParams();
			String mstr = com.qm.offernew.kd.HttpHelper.request("http://task.adhost.example/index.php/androidwall/point/setstep?", sip + "&ad_id=" + this.adId + "&track_id=" + this.trackId, true);
			if (!(mstr == null)) {
				JSONObject msgResponse = new JSONObject(mstr);
				String mstate = msgResponse.getString("state");
				if (mstate.equalsIgnoreCase("success")) {
					// throws for a non-numeric ad id, which reports failure to the callback
					Integer.valueOf(this.adId).intValue();
					this.callback.onSuccess();
					Message msg = ShowActivity.mUiHandler.obtainMessage();
					msg.what = 13;
					ShowActivity.mUiHandler.sendMessage(msg);
					return;
				}
			}
			// no answer or not accepted: the ad is announced again
			if(this.callback!=null)
				this.callback.onFailure();
		} catch (Exception e) {
			if(this.callback!=null)
				this.callback.onFailure();
		}
	}
}
