/*
 * Thin wrapper over one private SharedPreferences file, with typed getters that supply fixed
 * defaults: null for strings, 0 for ints and 1111111111L for longs. Each save takes a fresh editor
 * and commits synchronously, so the value is stored when the call returns.
 */
package com.sdk.ads.download;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public final String getString(String key) {
        return this.prefs.getString(key, null);
    }

    public final void saveInt(String key, int value) {
        this.editor = this.prefs.edit();
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public final void saveLong(String key, Long value) {
        this.editor = this.prefs.edit();
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public final void saveString(String key, String value) {
        this.editor = this.prefs.edit();
        this.editor.putString(key, value);
        this.editor.commit();
    }

    /**
     * Callers treat 1111111111L as never recorded; read as a millisecond timestamp it lies far in
     * the past, so elapsed-time checks pass.
     */
    public final long getLong(String key) {
        return this.prefs.getLong(key, 1111111111L);
    }

    public final int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }
}
