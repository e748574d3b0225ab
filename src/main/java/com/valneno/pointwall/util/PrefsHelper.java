/*
 * Wraps one PrefsStore, opened by name at construction, for reading and writing long values by
 * key; every call goes to that same store.
 */
package com.valneno.pointwall.util;

import android.content.Context;

import com.sdk.ads.download.PrefsStore;

public class PrefsHelper {
	private final PrefsStore store;

	public PrefsHelper(Context context, String name) {
		store = new PrefsStore(context, name);
	}

	public long getLong(String key) {
		return store.getLong(key);
	}

	public void putLong(String key, Long value) {
		store.saveLong(key, value);
	}
}
