/*
 * Passes a package event and package name straight on to AdUtils.reportPackageModify, adding
 * nothing.
 */
package com.valneno.pointwall;

import com.sdk.ads.download.AdUtils;

public final class StatsReporter {
	public static void report(String event, String packageName) {
		AdUtils.reportPackageModify(event, packageName);
	}
}
