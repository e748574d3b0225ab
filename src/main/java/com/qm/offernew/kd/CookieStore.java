/*
 * Saves and reads named strings in a PrefsStore called "cookie_" plus the domain, so each domain
 * gets its own store, e.g. cookie_a.example.
 */
package com.qm.offernew.kd;

import android.content.Context;

import com.sdk.ads.download.PrefsStore;

/**
 * 按域名保存的 cookie
 */
public class CookieStore {
	private final PrefsStore store;

	public CookieStore(Context context, String domain) {
		store = new PrefsStore(context, "cookie_" + domain);
	}

	public void saveValue(String name, String value) {
		store.saveString(name, value);
	}

	public String getValue(String name) {
		return store.getString(name);
	}
}
