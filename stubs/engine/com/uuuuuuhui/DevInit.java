// Stand-in for an outside offers SDK's entry point (not rebuilt): it keeps what it was given
// and logs what it was asked to show.
package com.uuuuuuhui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DevInit {
	public static Activity activity;
	public static String appId;
	public static String userId;
	public static int shown;

	public static void initGoogleContext(Activity act, String appid) {
		activity = act;
		appId = appid;
		Log.i("DevInit", "initGoogleContext " + appid);
	}

	public static void setCurrentUserID(Context context, String uid) {
		userId = uid;
		Log.i("DevInit", "setCurrentUserID " + uid);
	}

	public static void showOffers(Context context) {
		shown++;
		Log.i("DevInit", "showOffers for " + appId);
	}
}
