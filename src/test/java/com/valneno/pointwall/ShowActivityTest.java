/*
 * Tests ShowActivity, the point wall screen, with StubAdServer as proxy: loading the local index
 * page, ads and awards, the error view, page clicks, feedback, the package receiver and the
 * multi-part FileDownloader. open() shows the offers through QSdkManager and creates the activity
 * from the intent that call started; web() reads the shadow of the static WebView, so it refers to
 * the most recently created wall.
 */
package com.valneno.pointwall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.valneno.pointwall.model.AdInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import adserver.StubAdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final RecordingNotifier notifier = new RecordingNotifier();
	private StubAdServer server;
	private JSONObject ad;

	@Before
	public void setUp() throws Exception {
		// External storage is reported mounted for the download tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StubAdServer().useAsProxy();
		ad = server.addAd("11", "Game", "com.example.game", new byte[] {1, 2, 3}, 5);
		QSdkManager.init(app, "app1", "sec1", "0", "carol");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ShowActivity open() {
		QSdkManager.getsdkInstance().showOffers(notifier);
		Intent started = shadowOf(app).getNextStartedActivity();
		// Fails early if showOffers started any other activity.
		assertEquals(ShowActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class, started);
		return controller.create().get();
	}

	private static ShadowWebView web() {
		return shadowOf(ShowActivity.mWebView);
	}

	@Test
	public void wallLoadsThePageThenTheAdsAndTellsAwardsOnce() throws Exception {
		// An award of 30 for ad 11 waits on the server for this app and user.
		server.addAward("app1", "carol", 11, 30);
		ShowActivity activity = open();
		String index = web().getLastLoadedUrl();
		// The index page comes from local files, not the server.
		assertTrue(index, index.startsWith("file://") && index.endsWith("/qumi/pointwall/android/index.html"));

		// the index page has loaded: awards are checked
		web().getWebChromeClient().onProgressChanged(ShowActivity.mWebView, 100);
		assertEquals("earned 30 of 30", notifier.next());
		// isgetting turns false once the award request has finished.
		TestHost.until(() -> !activity.isgetting);
		TestHost.until(() -> web().getLastLoadedUrl().startsWith("javascript:anData("));
		assertTrue(web().getLastLoadedUrl().contains("\"package_name\":\"com.example.game\""));
		// Loading the index again makes a second getaward request, but the award is not told
		// twice: the queue stays empty.
		ShowActivity.mWebView.loadUrl(index);
		web().getWebChromeClient().onProgressChanged(ShowActivity.mWebView, 100);
		TestHost.until(() -> server.requests("/getaward").size() == 2 && !activity.isgetting);
		assertNull(notifier.told.poll());

		// the page fails to load: the error view, whose button loads the index again
		web().getWebViewClient().onReceivedError(ShowActivity.mWebView, -2, "no network", index);
		// The error view changes through the main looper, so it is idled before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.mLayoutError.getVisibility());
		assertEquals(View.GONE, ShowActivity.mWebView.getVisibility());
		((Button) activity.mLayoutError.getChildAt(2)).performClick();
		assertEquals(index, web().getLastLoadedUrl());
		assertEquals(View.GONE, activity.mLayoutError.getVisibility());
	}

	@Test
	public void pageClicksReportCloseAndJump() throws Exception {
		ShowActivity activity = open();
		JsCallAndroid index = (JsCallAndroid) web().getJavascriptInterface("index");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Ads must be on the page before the clicks.
		TestHost.until(() -> web().getLastLoadedUrl().startsWith("javascript:anData("));

		index.passId(ad.toString());
		TestHost.until(() -> server.requests("/clicked").size() == 1);
		assertEquals("11", server.requests("/clicked").get(0).params.get("ad_id"));
		// The page is then told the download status for ad 11.
		TestHost.until(() -> web().getLastLoadedUrl().equals("javascript:downloadStatus(100,11,4)"));

		// With web_jump set to 1, the click opens download_url with ACTION_VIEW instead of
		// downloading.
		index.clickOnAndroid(new JSONObject(ad.toString()).put("web_jump", "1").toString());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ad.getString("download_url"), view.getDataString());

		// The literal padeClose closes the wall once the main looper runs.
		index.clickOnAndroid("padeClose");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackReachesTheServerAndItsAnswerIsShown() throws Exception {
		open();
		((JsCallAndroid) web().getJavascriptInterface("feedback")).cilckfeed("1", "text", "mail");
		// The toast shows the message field of the server's reply.
		TestHost.until(() -> "感谢反馈: text".equals(ShadowToast.getTextOfLatestToast()));
		StubAdServer.Request sent = server.requests("/feedback/add").get(0);
		// The three fields arrive as sent, after URL encoding.
		assertEquals("1", sent.params.get("feedback_type"));
		assertEquals("text", sent.params.get("feedback_content"));
		assertEquals("mail", sent.params.get("feedback_contact"));
	}

	@Test
	public void packageReceiverReportsAndOpensAnAddedApp() throws Exception {
		open();
		TestHost.install("com.example.game");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		TestHost.until(() -> server.requests("/pakagemodify").size() == 1);
		// The receiver reports the add with the package name.
		assertEquals("add", server.requests("/pakagemodify").get(0).params.get("action"));
		assertEquals("com.example.game", server.requests("/pakagemodify").get(0).params.get("packagename"));
		// The launch is delayed: nothing starts until the main looper has advanced two seconds.
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// Removal is reported as a second request with action remove.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		TestHost.until(() -> server.requests("/pakagemodify").size() == 2);
		assertEquals("remove", server.requests("/pakagemodify").get(1).params.get("action"));
	}

	@Test
	public void wallDownloadsAFileInThreePartsAndOffersItsInstall() throws Exception {
		ShowActivity activity = open();
		byte[] pack = new byte[10000];
		// Seeded random bytes give repeatable content, so parts joined in the wrong place fail the
		// comparison.
		new Random(1).nextBytes(pack);
		AdInfo info = new AdInfo();
		info.imagePack = server.putFile("pack.apk", pack);
		// Message 2 with an AdInfo asks the wall's handler to download its imagePack URL.
		activity.mHandler.obtainMessage(2, info).sendToTarget();
		Intent[] install = new Intent[1];
		TestHost.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		File file = new File(activity.ZIP_PATH, "pack.apk");
		assertArrayEquals(pack, app.getContentResolver().openInputStream(install[0].getData()).readAllBytes());
		assertArrayEquals(pack, Files.readAllBytes(file.toPath()));
		// Four requests reach the server for this one file.
		assertEquals(4, server.requests("/files/pack.apk").size());
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

		// An unreachable URL must end in the download-failed toast.
		info.imagePack = "http://127.0.0.1:1/gone.apk";
		activity.mHandler.obtainMessage(2, info).sendToTarget();
		TestHost.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fileDownloaderReportsProgressAndTheFinishedFile() throws Exception {
		List<String> told = Collections.synchronizedList(new ArrayList<>());
		// Records each message as what and obj, on the main looper, so entries arrive in order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(msg.what + " " + msg.obj);
			}
		};
		String dir = app.getFilesDir() + "/";
		new FileDownloader("tag", server.putFile("data.bin", new byte[9000]), dir, handler).startDownload();
		// what 3 carries the finished file's path; at least one what 4 progress message is also
		// sent.
		TestHost.until(() -> told.contains("3 " + dir + "data.bin"));
		assertTrue(told.toString(), told.stream().anyMatch(m -> m.startsWith("4 ")));
		assertEquals(9000, new File(dir, "data.bin").length());

		// a server that ignores the parts' ranges: an error, not a download that never ends
		new FileDownloader("tag", "http://www.adhost.example/Androidwall/android01.zip", dir, handler).startDownload();
		// what 5 with a null obj signals the failure.
		TestHost.until(() -> told.contains("5 null"));
	}
}
