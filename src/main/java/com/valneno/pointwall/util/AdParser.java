/*
 * Turns the JSON of an activation notice into an AdItem to be watched.
 */
package com.valneno.pointwall.util;

import com.valneno.pointwall.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

	// 激活通知的 JSON -> 待监听的广告
	public static AdItem parseAd(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		AdItem item = new AdItem();
		// adid and adpackagename are required and throw JSONException when absent; the other
		// fields fall back to an empty string or 0. adid becomes the title and adtrackid the award
		// description.
		item.title = obj.getString("adid");
		item.setNoticeText(obj.optString("adname"));
		item.setPackageName(obj.getString("adpackagename"));
		item.setTargetCount(obj.optInt("timeneed"));
		item.setAwardDesc(obj.optString("adtrackid"));
		return item;
	}
}
