/*
 * Drives the wall's download flow end to end through the page's JavaScript interface, with
 * StubAdServer used as the proxy for every request. setUp opens the wall and takes the interface
 * the page script would call; each test clicks an ad and then follows the install or launch
 * intents started, the toasts, the files in the app's files directory and the requests the server
 * has seen, up to the points credited.
 */
package com.sdk.ads.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valneno.pointwall.TestHost;
import com.valneno.pointwall.JsCallAndroid;
import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.RecordingNotifier;
import com.valneno.pointwall.ShowActivity;

import java.io.File;
import java.nio.file.Files;

import adserver.StubAdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final RecordingNotifier notifier = new RecordingNotifier();
	private final byte[] apk = new byte[5000];
	private StubAdServer server;
	private JSONObject ad;
	private JsCallAndroid page;

	@Before
	public void setUp() throws Exception {
		// External storage is reported mounted before the SDK starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A non-zero last byte makes a truncated or zero-filled copy fail the byte comparisons.
		apk[4999] = 7;
		server = new StubAdServer().useAsProxy();
		// The returned JSON is what the page passes on a click; 8 is what the credited points are
		// later checked against.
		ad = server.addAd("21", "Reader", "com.example.reader", apk, 8);
		QSdkManager.init(app, "app1", "sec1", "0", "dave");
		QSdkManager.getsdkInstance().showOffers(notifier);
		// showOffers only starts ShowActivity; the test builds it from that recorded intent and
		// creates it.
		ShowActivity wall = Robolectric.buildActivity(ShowActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
		ViewGroup content = wall.findViewById(android.R.id.content);
		// The WebView is the first child of the content view's first child; its interface named
		// index is the one the page calls.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		page = (JsCallAndroid) shadowOf(web).getJavascriptInterface("index");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent nextStarted() throws InterruptedException {
		Intent[] found = new Intent[1];
		// The one-element array lets the lambda hand back the intent it took, since each
		// getNextStartedActivity call removes that intent from the list.
		TestHost.until(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
		return found[0];
	}

	@Test
	public void newAdIsDownloadedInstalledActivatedAndRewarded() throws Exception {
		page.clickOnAndroid(ad.toString());
		Intent installAsked = nextStarted();
		assertEquals("application/vnd.android.package-archive", installAsked.getType());
		// Only the read-grant bit is tested, so other flags on the intent don't matter.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installAsked.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Reading through the content resolver checks that the install URI serves the whole APK,
		// not just that a file exists.
		assertArrayEquals(apk, app.getContentResolver().openInputStream(installAsked.getData()).readAllBytes());
		// The file is named after the ad name, Reader, with .apk added.
		assertTrue(new File(app.getFilesDir(), "Reader.apk").exists());
		// The downloaded report comes asynchronously, so it is awaited rather than asserted at
		// once.
		TestHost.until(() -> server.requests("/downloaded").size() == 1);
		assertEquals("21", server.requests("/clicked").get(0).params.get("ad_id"));

		// Installing the advertised package is what moves the flow on to the installed and actived
		// reports.
		TestHost.install("com.example.reader");
		TestHost.until(() -> server.requests("/installed").size() == 1);
		TestHost.until(() -> server.requests("/actived").size() == 1);
		// earnedPoints is recorded with points before balance, so this reads 8 earned with a
		// balance of 8.
		assertEquals("earned 8 of 8", notifier.next());
		assertEquals(8, server.points("app1/dave"));
	}

	@Test
	public void clickOnADownloadingPresentOrInstalledAd() throws Exception {
		// download under way
		File saved = new File(app.getFilesDir(), "Reader.apk");
		// The full APK is already in place, as a running download would leave it.
		Files.write(saved.toPath(), apk);
		// A start time under the ad name plus dStart in qumiAppStats marks the download as under
		// way.
		new PrefsStore(app, "qumiAppStats").saveLong("ReaderdStart", System.currentTimeMillis());
		page.clickOnAndroid(ad.toString());
		TestHost.until(() -> "下载中,不需要重复点击".equals(ShadowToast.getTextOfLatestToast()));
		// A click while downloading only toasts; no install is asked.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// APK downloaded: install asked, then polled until the app is there
		new PrefsStore(app, "qumiAppStats").saveLong("ReaderdFinishTime", System.currentTimeMillis());
		page.clickOnAndroid(ad.toString());
		assertArrayEquals(apk, app.getContentResolver().openInputStream(nextStarted().getData()).readAllBytes());
		TestHost.install("com.example.reader");
		TestHost.until(() -> server.requests("/installed").size() == 1);
		// Once the install is seen, the wall launches the new app.
		assertEquals("com.example.reader", nextStarted().getComponent().getPackageName());
		TestHost.until(() -> server.requests("/actived").size() == 1);
		assertEquals("earned 8 of 8", notifier.next());

		// app installed: tips, the app opened, an activation reported at most once per 20 s
		JSONObject other = server.addAd("22", "Notes", "com.example.notes", apk, 3);
		TestHost.install("com.example.notes");
		page.clickOnAndroid(other.toString());
		// For an app already installed the click shows the ad's tips_text as a toast and opens the
		// app.
		TestHost.until(() -> other.optString("tips_text").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("com.example.notes", nextStarted().getComponent().getPackageName());
		TestHost.until(() -> server.requests("/actived").size() == 2);
		page.clickOnAndroid(other.toString());
		assertEquals("com.example.notes", nextStarted().getComponent().getPackageName());
		// The wait gives a second activation report time to arrive; the count must stay at two.
		Thread.sleep(500);
		assertEquals(2, server.requests("/actived").size());

		// an installed app without a launcher: not opened, still reported
		JSONObject quiet = server.addAd("23", "Keys", "com.example.keys", apk, 2);
		// A PackageInfo with no activities has no launcher, so there is nothing to open.
		PackageInfo keys = new PackageInfo();
		keys.packageName = "com.example.keys";
		shadowOf(app.getPackageManager()).installPackage(keys);
		page.clickOnAndroid(quiet.toString());
		TestHost.until(() -> server.requests("/actived").size() == 3);
	}

	@Test
	public void failedDownloadIsToldAndLeavesNoFile() throws Exception {
		// The copied ad's download_url points at port 1 on the loopback address, where the
		// download cannot connect.
		page.clickOnAndroid(new JSONObject(ad.toString()).put("download_url", "http://127.0.0.1:1/Reader.apk").toString());
		TestHost.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download must leave no partial Reader.apk behind.
		assertFalse(new File(app.getFilesDir(), "Reader.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
