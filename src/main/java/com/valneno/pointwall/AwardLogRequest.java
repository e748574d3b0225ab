/*
 * GETs setawardlog with Bota's params plus log_ids under the SDK User-Agent, on whatever thread
 * runs it; a null result (network error or non-200) goes to callback.onFailure, and any body goes
 * to onResponse.
 */
package com.valneno.pointwall;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

// 把已领取的奖励记录 id 回报给积分服务器
final class AwardLogRequest implements Runnable {
	final AwardListCallback owner;
	private final String logIds;
	private final ResultCallback callback;

	AwardLogRequest(AwardListCallback mowner, String mlogIds, ResultCallback call) {
		owner = mowner;
		logIds = mlogIds;
		callback = call;
	}

	@Override
	public final void run() {
		String result = HttpUtil.request("http://pointsapi.example/index.php/androidwall/point/setawardlog?",
				Bota.getParams() + "&log_ids=" + logIds, true);
		if (result == null) {
			callback.onFailure();
		} else {
			callback.onResponse(result);
		}
	}
}
