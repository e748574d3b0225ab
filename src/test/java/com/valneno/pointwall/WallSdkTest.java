package com.valneno.pointwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.qm.offernew.kd.Bota;
import com.sdk.ads.download.PrefsStore;

import java.io.File;
import java.nio.file.Files;

import adserver.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallSdkTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StubAdServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// useAsProxy points the JVM's HTTP and HTTPS proxy properties at this server, so the SDK's
		// calls to outside hosts land here and can be counted with requests(suffix).
		server = new StubAdServer().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startReadsTheAppsMetaDataAndUnpacksThePage() throws Exception {
		Bundle meta = new Bundle();
		meta.putString("QuMiappid", "app1");
		meta.putString("QuMiappsec", "sec1");
		meta.putInt("QuMiChannel", 7);
		meta.putString("QMUserAccountName", "alice");
		// Setting the package info's meta-data lets init(app) find the four keys without explicit
		// arguments; the channel is stored as an int and comes out as 7.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

		QSdkManager.init(app);
		// The device part varies by device, so everything from "&device=" on is cut off:
		// "...&user=alice&device=xyz" becomes "...&user=alice".
		assertEquals("appid=app1&appsec=sec1&channel=7&user=alice", Bota.getParams().replaceAll("&device=.*", ""));

		QSdkManager.getsdkInstance().initOfferAd(app);
		File page = new File(app.getFilesDir(), "qumi/pointwall/android/index.html");
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("index.passId"));

		// 20 minutes later a new page comes from the server
		new PrefsStore(app, "savedtime").saveLong("lastunziptime", System.currentTimeMillis() - 21 * 60 * 1000L);
		// lastunziptime was set 21 minutes back, past the 20-minute mark, so this call fetches the
		// page from the server in the background; the loop below waits up to 100 × 100 ms.
		QSdkManager.getsdkInstance().initOfferAd(app);
		for (int i = 0; i < 100 && !new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("server page"); i++) {
			Thread.sleep(100);
		}
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("server page"));
		// secure is true only when the request came through the HTTPS tunnel, so the zip must have
		// been fetched over TLS.
		assertTrue(server.requests("/android01.zip").get(0).secure);
	}

	@Test
	public void startWithoutSdCardKeepsTheAppsOtherFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File notes = new File(app.getFilesDir(), "notes.txt");
		Files.write(notes.toPath(), new byte[] {1});
		QSdkManager.init(app, "app1", "sec1");
		QSdkManager.getsdkInstance().initOfferAd(app);
		assertTrue(new File(app.getFilesDir(), "android/index.html").exists());
		assertTrue(notes.exists());

		// the page's update stays inside the files folder
		new PrefsStore(app, "savedtime").saveLong("lastunziptime", System.currentTimeMillis() - 21 * 60 * 1000L);
		QSdkManager.getsdkInstance().initOfferAd(app);
		TestHost.until(() -> new PrefsStore(app, "savedtime").getLong("lastunziptime") > System.currentTimeMillis() - 60000);
		// getPath() plus "android.zip" has no separator, so this names a sibling of the files
		// folder: ".../files" becomes ".../filesandroid.zip".
		assertFalse(new File(app.getFilesDir().getPath() + "android.zip").exists());
	}

	@Test
	public void pointsFollowTheServersReckoning() throws Exception {
		QSdkManager.init(app, "app1", "sec1", "0", "bob");
		QSdkManager sdk = QSdkManager.getsdkInstance();
		RecordingNotifier notifier = new RecordingNotifier();

		// The server keeps points per "appid/user", here "app1/bob": awarding 10 gives 10,
		// spending 3 gives 7, and showpoints then reads 7.
		sdk.awardPoints(notifier, 10);
		assertEquals("points 10", notifier.next());
		sdk.spendPoints(notifier, 3);
		assertEquals("points 7", notifier.next());
		sdk.showpoints(notifier);
		assertEquals("points 7", notifier.next());
		assertEquals(7, app.getSharedPreferences("qumiPointsPrefrences", 0).getInt("qumiOfferPoints", 0));

		// Zero amounts must tell the notifier nothing: after 300 ms its queue is empty, and the
		// server has seen only the two earlier award and spend requests.
		sdk.spendPoints(notifier, 0);
		sdk.awardPoints(notifier, 0);
		Thread.sleep(300);
		assertNull(notifier.told.poll());
		assertEquals(2, server.requests("/point/award").size() + server.requests("/point/spend").size());

		server.stop();
		sdk.awardPoints(notifier, 1);
		assertEquals("failed Failed to retrieve points from server", notifier.next());
	}

	@Test
	public void cookiesAreKeptPerDomainAndMd5IsHex() {
		QSdkManager.init(app, "app1", "sec1");
		QSdkManager.savecookie("a.example", "sid", "42");
		assertEquals("42", QSdkManager.getcookie("a.example", "sid"));
		assertNull(QSdkManager.getcookie("b.example", "sid"));
		// This is the MD5 of "abc" as 32 lowercase hex digits, the standard test vector.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", QSdkManager.md5("abc"));
	}
}
