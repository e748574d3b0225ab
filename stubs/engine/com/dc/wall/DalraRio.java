// Stand-in for an outside offer-wall SDK's entry point (not rebuilt): it keeps what it was given
// and logs what it was asked to show.
package com.dc.wall;

import android.content.Context;
import android.util.Log;

public class DalraRio {
	public static Context context;
	public static String appId;
	public static String secret;
	public static String userId;
	public static int shown;

	public static void initApp(Context ctx, String appid, String appSecret) {
		context = ctx;
		appId = appid;
		secret = appSecret;
		Log.i("DalraRio", "initApp " + appid);
	}

	public static void showOfferWall() {
		shown++;
		Log.i("DalraRio", "showOfferWall for " + appId);
	}

	public static void setUserId(String uid) {
		userId = uid;
		Log.i("DalraRio", "setUserId " + uid);
	}
}
