/*
 * Tests AppStartListenService, which watches running processes for apps the wall tracks. running()
 * sets the process list the activity manager reports; startWatch opens the wall, starts the
 * service with an activation notice and returns the live service, so the tests can read its ad
 * list (mTestAds) and pop list (mpops) while StubAdServer records the setstep and openapp
 * requests.
 */
package com.valneno.pointwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import adserver.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ListenServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final RecordingNotifier notifier = new RecordingNotifier();
	private StubAdServer server;
	private ServiceController<AppStartListenService> service;

	@Before
	public void setUp() throws Exception {
		server = new StubAdServer().useAsProxy();
		QSdkManager.init(app, "app1", "sec1", "0", "erin");
	}

	@After
	public void tearDown() {
		// service is set only when a test started it, so tearDown skips destroy otherwise.
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/** The apps that the activity manager reports running: this one, three others and these. */
	private void running(String... packages) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// The own package and three system packages are always listed, so tests differ only in the
		// extra packages passed in.
		for (String pkg : new String[] {app.getPackageName(), "android", "com.android.phone", "com.android.systemui"}) {
			// Pids are 1, 2, 3 and on in list order; each process lists only its own package.
			processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 1, new String[] {pkg}));
		}
		for (String pkg : packages) {
			processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 1, new String[] {pkg}));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	private AppStartListenService startWatch(String adId) throws Exception {
		QSdkManager.getsdkInstance().showOffers(notifier);
		// The wall is opened first, then the watch is started with the fields AdParser reads;
		// timeneed is 3.
		Robolectric.buildActivity(ShowActivity.class, shadowOf(app).getNextStartedActivity()).create();
		StartServiceHelper.startStudentService("{\"adid\":\"" + adId + "\",\"adname\":\"Maps\",\"adpackagename\":"
				+ "\"com.example.maps\",\"adtrackid\":\"t9\",\"timeneed\":3}");
		// The service intent that startStudentService recorded is used to build the service, which
		// is created and sent one start command.
		service = Robolectric.buildService(AppStartListenService.class, shadowOf(app).getNextStartedService());
		return service.create().startCommand(0, 1).get();
	}

	@Test
	public void activationIsCountedReportedAndTheAdDropped() throws Exception {
		server.addAd("31", "Maps", "com.example.maps", new byte[0], 5);
		running("com.example.maps");
		AppStartListenService watch = startWatch("31");
		// Seeing maps running counts one done run for the ad.
		TestHost.until(() -> ((AdItem) watch.mTestAds.get(0)).getDoneCount() == 1);
		// With maps gone from the list, the service posts the new-app notice with the ad's name.
		running();
		TestHost.until(() -> notifier.told.contains("notice Maps"));
		running("com.example.maps");
		// Once maps runs again the ad leaves the list, after exactly one setstep request carrying
		// the ad id and track id t9.
		TestHost.until(() -> watch.mTestAds.isEmpty());
		assertEquals(1, server.requests("/setstep").size());
		assertEquals("31", server.requests("/setstep").get(0).params.get("ad_id"));
		assertEquals("t9", server.requests("/setstep").get(0).params.get("track_id"));
	}

	@Test
	public void failedStepKeepsTheAdAndIsTriedAgain() throws Exception {
		// With a non-numeric ad id the step fails; it is sent again and the ad stays in the list.
		server.addAd("not-a-number", "Maps", "com.example.maps", new byte[0], 5);
		running("com.example.maps");
		AppStartListenService watch = startWatch("not-a-number");
		TestHost.until(() -> server.requests("/setstep").size() >= 2);
		assertEquals(1, watch.mTestAds.size());
	}

	@Test
	public void refusedStepIsTriedAgain() throws Exception {
		// No ad 32 is added on the server, so the step is refused; it is sent again and the ad
		// stays in the list.
		running("com.example.maps");
		AppStartListenService watch = startWatch("32");
		TestHost.until(() -> server.requests("/setstep").size() >= 2);
		assertEquals(1, watch.mTestAds.size());
	}

	@Test
	public void popListOpensAnInstalledAppAfterTheScreenComesOn() throws Exception {
		TestHost.install("com.example.a");
		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		// The screen is off when the service starts.
		shadowOf(power).setIsInteractive(false);
		Intent intent = new Intent(app, AppStartListenService.class);
		// str_to_listen holds package|value pairs separated by commas; only the installed package
		// ends up in mpops.
		intent.putExtra("str_to_listen", "com.example.gone|100,com.example.a|200");
		intent.putExtra("timinterval", "0");
		intent.putExtra("appinterval", "1");
		service = Robolectric.buildService(AppStartListenService.class, intent);
		AppStartListenService pop = service.create().startCommand(0, 1).get();
		TestHost.until(() -> pop.mpops.size() == 1);
		// The screen stays off for 1.5 s before being turned on.
		Thread.sleep(1500);
		shadowOf(power).setIsInteractive(true);
		TestHost.until(() -> server.requests("/openapp").size() == 1);
		assertEquals("com.example.a", server.requests("/openapp").get(0).params.get("pakopen"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The launch targets com.example.a.Main, and the entry is then gone from mpops.
		assertEquals("com.example.a.Main", opened.getComponent().getClassName());
		assertTrue(pop.mpops.isEmpty());
	}
}
