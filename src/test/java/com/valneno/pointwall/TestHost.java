package com.valneno.pointwall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The device's side in tests: the main looper, and apps that the user installs. */
public final class TestHost {
	/** Runs the main looper until the condition holds (background threads post to it), for 10 s at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds with a 50 ms sleep each give the 10 s limit. The looper is idled before each
		// check so that callbacks posted by background threads have run.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		// The condition is checked once more after the last sleep, so one met during it still
		// passes.
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Installs an app with a launcher activity, as the package manager would. */
	public static void install(String pkg) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(pm).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The launcher activity is the package name plus ".Main". The MAIN/LAUNCHER filter below
		// is what lets a query for launchable apps find it.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}
}
