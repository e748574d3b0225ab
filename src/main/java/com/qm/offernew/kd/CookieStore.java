package com.qm.offernew.kd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按域名保存的 cookie
 */
public class CookieStore {
	private final SharedPreferences prefs;

	public CookieStore(Context context, String domain) {
		prefs = context.getSharedPreferences("cookie_" + domain, 0);
	}

	public void saveValue(String name, String value) {
		prefs.edit().putString(name, value).commit();
	}

	public String getValue(String name) {
		return prefs.getString(name, null);
	}
}
