/*
 * Reads and writes int values in one fixed preference store named qumiIntPrefs, opening a new
 * PrefsStore on each call, so the class holds no state.
 */
package com.valneno.pointwall.util;

import android.content.Context;

import com.sdk.ads.download.PrefsStore;

public class IntPrefs {
	private static final String NAME = "qumiIntPrefs";

	public static int getInt(Context context, String key) {
		return new PrefsStore(context, NAME).getInt(key);
	}

	public static void putInt(Context context, String key, int value) {
		new PrefsStore(context, NAME).saveInt(key, value);
	}
}
