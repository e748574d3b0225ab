package com.valneno.pointwall;

import android.os.Message;

import com.qm.offernew.kd.Bota;

final class FetchAdListThread extends Thread {
	public final void run() {
		try {
			String sip = Bota.buildParams();
			String mstr = com.qm.offernew.kd.HttpHelper.request("http://www.adhost.example/index.php/androidwall/wall/adlist?", sip + "&flash=2", true);
			if(!(mstr == null)) {
				QSdkManager.andatastr=mstr;
				Message msg = ShowActivity.mUiHandler.obtainMessage();
				msg.obj = mstr;
				msg.what = 15;
				ShowActivity.mUiHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
