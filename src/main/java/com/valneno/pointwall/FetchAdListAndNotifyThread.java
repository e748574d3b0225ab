package com.valneno.pointwall;

import android.os.Message;

import com.qm.offernew.kd.Bota;

import org.json.JSONObject;

final class FetchAdListAndNotifyThread extends Thread {
	final ShowActivity outer;

	FetchAdListAndNotifyThread(ShowActivity activity) {
		this.outer=activity;
	}

	public final void run() {
		try {
			String sip = Bota.buildParams();
			String mstr = com.qm.offernew.kd.HttpHelper.request("http://www.adhost.example/index.php/androidwall/wall/adlist?", sip + "&flash=2", true);
			if(!(mstr == null)) {
				QSdkManager.andatastr=mstr;
				Message msg = this.outer.mHandler.obtainMessage();
				msg.obj = mstr;
				msg.what = 1;
				this.outer.mHandler.sendMessage(msg); 
				JSONObject msgResponse = new JSONObject(mstr);
				String mstate = msgResponse.getString("state");
				if(!(mstate == null)&&mstate.equalsIgnoreCase("success"))
				{
					String sc=msgResponse.getString("successCode");
					String sm=msgResponse.getString("successMessage");
					if(sc.equalsIgnoreCase("7111")&&!(sm==null)&&!(sm.equalsIgnoreCase("")))
					{
						Message msgM = this.outer.mHandler.obtainMessage();
						msgM.what = 16;
						msgM.obj = sm;
						ShowActivity.mUiHandler.sendMessage(msgM);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.outer.mHandler.sendEmptyMessage(0);
		}
	}
}
