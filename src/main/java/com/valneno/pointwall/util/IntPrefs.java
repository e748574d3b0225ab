package com.valneno.pointwall.util;

import android.content.Context;

public class IntPrefs {
	private static final String NAME = "qumiIntPrefs";

	public static int getInt(Context context, String key) {
		return context.getSharedPreferences(NAME, 0).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(NAME, 0).edit().putInt(key, value).commit();
	}
}
