package com.valneno.pointwall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private final SharedPreferences prefs;

	public PrefsHelper(Context context, String name) {
		prefs = context.getSharedPreferences(name, 0);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putLong(String key, Long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
