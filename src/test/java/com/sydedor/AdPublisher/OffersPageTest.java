/*
 * Tests OffersActivity through its web page: the dtn JavaScript interface and the WebViewClient.
 * setUp configures AppConnect with an app ID and the context, shows the offers and creates the
 * activity from the intent that call started; the tests then check started activities, broadcasts,
 * toasts, the last loaded URL and the message view, with StubAdServer as proxy.
 */
package com.sydedor.AdPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.webkit.WebViewClient;

import com.sydedor.AdPublisher.common.AdConfig;
import com.sydedor.AdPublisher.utils.JSInterface;
import com.valneno.pointwall.TestHost;

import java.io.File;

import adserver.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class OffersPageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StubAdServer server;
	private OffersActivity screen;
	private ShadowWebView web;

	@Before
	public void setUp() throws Exception {
		server = new StubAdServer().useAsProxy();
		AppConfig config = new AppConfig();
		config.setAppID("d1");
		config.setCtx(app);
		AppConnect.getInstance(config).ShowAdsOffers();
		screen = Robolectric.buildActivity(OffersActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
		// The shadow gives access to the page's interfaces, its client and the last loaded URL.
		web = shadowOf(screen.webView);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pageInterfaceAnswersForPackagesAndSendsSignIn() throws Exception {
		JSInterface page = (JSInterface) web.getJavascriptInterface("dtn");
		// isPackageInstalled answers 0 for a missing package and 1 for an installed one.
		assertEquals(0, page.isPackageInstalled("com.example.shop"));
		TestHost.install("com.example.shop");
		assertEquals(1, page.isPackageInstalled("com.example.shop"));
		File record = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.example.shop.apk");
		assertTrue(record.createNewFile());
		// An APK named after the package in the external Downloads files folder gives 2, even
		// though the package is installed too.
		assertEquals(2, page.isPackageInstalled("com.example.shop"));

		page.openPackage("com.example.shop");
		assertEquals("com.example.shop", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// needTaskPermission follows the usage-stats app-op for this app: true while it is
		// ignored, false once it is allowed.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertTrue(page.needTaskPermission());
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		assertFalse(page.needTaskPermission());
		page.openTaskPermissionSetting();
		assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		page.signInFromWeb("gold", 1.5f, 10f, "o1");
		// The last broadcast sent is the sign-in one; its extras carry the four arguments
		// unchanged.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AdConfig.getSignInAction(), sent.getAction());
		assertEquals("gold", sent.getStringExtra("currency_name"));
		assertEquals(1.5f, sent.getFloatExtra("receive_amount", 0), 0);
		assertEquals(10f, sent.getFloatExtra("total_amount", 0), 0);
		assertEquals("o1", sent.getStringExtra("server_orderid"));

		page.toastMsg("hello");
		page.onBackKeyPressed();
		// The toast and the finish are awaited together rather than asserted at once.
		TestHost.until(() -> "hello".equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
	}

	@Test
	public void pageClientRoutesServerTaskOutsideAndReturnUrls() throws Exception {
		WebViewClient client = web.getWebViewClient();
		String inPlace = AdConfig.getServerHost() + "/index.php/offers/detail?id=4";
		// A detail page on the server host is loaded in the WebView itself.
		client.shouldOverrideUrlLoading(screen.webView, inPlace);
		assertEquals(inPlace, web.getLastLoadedUrl());

		// The server holds its task answer for 1 s, keeping the request pending while the second
		// call is made.
		server.taskDelay = 1000;
		String task = AdConfig.getServerHost() + "/index.php/offers/requesttask?id=7";
		client.shouldOverrideUrlLoading(screen.webView, task);
		TestHost.until(() -> server.requests("/requesttask").size() == 1);
		// A repeat while the task is pending sends no second request and shows the message view.
		client.shouldOverrideUrlLoading(screen.webView, task);
		assertEquals(View.VISIBLE, screen.messageView.getVisibility());
		TestHost.until(() -> web.getLastLoadedUrl().startsWith("javascript:onTaskResult("));
		// The result reaches the page as a JSON string inside onTaskResult, its quotes escaped,
		// carrying task id 7 from the URL.
		assertTrue(web.getLastLoadedUrl().contains("\\\"task\\\":\\\"7\\\""));
		assertEquals(1, server.requests("/requesttask").size());
		assertEquals(View.GONE, screen.messageView.getVisibility());

		// Any other http URL leaves the page and is opened with ACTION_VIEW.
		client.shouldOverrideUrlLoading(screen.webView, "http://elsewhere.example/app");
		Intent outside = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://elsewhere.example/app", outside.getDataString());
		// With activity checks on, starting an activity no app handles throws in Robolectric; the
		// client must still return true for the unknown scheme.
		shadowOf(app).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(screen.webView, "nobody://app"));

		// A load error shows the message view; dtn:return then finishes the screen.
		client.onReceivedError(screen.webView, -2, "host lookup", inPlace);
		assertEquals(View.VISIBLE, screen.messageView.getVisibility());
		client.shouldOverrideUrlLoading(screen.webView, "dtn:return");
		assertTrue(screen.isFinishing());
	}
}
