/*
 * When the response's state is "success" (ignoring case) and a notifier is registered, calls
 * earnedPoints(balance_point, point) once for each award; optInt gives 0 for a missing field. Both
 * onResponse and onFailure clear the activity's isgetting flag at the end, and a JSON error is
 * printed before the flag is cleared.
 */
package com.valneno.pointwall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 奖励记录回报成功后, 把每条奖励告诉应用
final class AwardLogCallback implements ResultCallback {
	final AwardListCallback owner;
	private final JSONArray awards;

	AwardLogCallback(AwardListCallback mowner, JSONArray mawards) {
		owner = mowner;
		awards = mawards;
	}

	@Override
	public final void onResponse(String response) {
		try {
			if (new JSONObject(response).getString("state").equalsIgnoreCase("success")
					&& ShowActivity.qumiNotifier != null) {
				for (int i = 0; i < awards.length(); i++) {
					JSONObject award = awards.getJSONObject(i);
					ShowActivity.qumiNotifier.earnedPoints(award.optInt("balance_point"), award.optInt("point"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		owner.owner.activity.isgetting = false;
	}

	@Override
	public final void onFailure() {
		owner.owner.activity.isgetting = false;
	}
}
