/*
 * Static package queries for the point wall: the launcher activity class of a package, the package
 * of the task on top, and the packages not to be counted, which are every home-screen app plus
 * this app itself. Each call asks the package or activity manager again and keeps no state between
 * calls.
 */
package com.valneno.pointwall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

final class PackageHelper {

	// 应用的启动 Activity 类名, 没有时为 null
	static String getLaunchActivity(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		// When a package has several launcher activities, the first one the package manager
		// returns is used.
		return infos.isEmpty() ? null : infos.get(0).activityInfo.name;
	}

	// 前台应用的包名
	static String getTopPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Asks for only the top task; an empty string, not null, is returned when no task is
		// reported.
		return tasks == null || tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
	}

	// 不计入的包: 桌面和本应用
	static List<String> getIgnoredPackages(Context context) {
		List<String> packages = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
			packages.add(info.activityInfo.packageName);
		}
		// The own package is added after the home apps, so it is in the list even when no home
		// activity resolves.
		packages.add(context.getPackageName());
		return packages;
	}
}
