package org.zywx.wbpalmstar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrario.EUExDalrario;
import com.dc.wall.DalraRio;
import com.soltanex.EUExDtn;
import com.sydedor.AdPublisher.OffersActivity;
import com.uuuuuuhui.DevInit;
import com.zalbevo.EUExZalbevo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's part: it creates each plug-in with its context and view and calls it with the page's JSON. */
@RunWith(RobolectricTestRunner.class)
public class EnginePluginsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void dalrarioHandsAppSecretAndUserToTheWall() {
		EUExDalrario plugin = new EUExDalrario(app, new EBrowserView(app));
		// shown is static, so the test compares against the value read here rather than against
		// zero.
		int shown = DalraRio.shown;
		plugin.show_dalrario(new String[0]);
		assertEquals(shown, DalraRio.shown);
		plugin.show_dalrario(new String[] {"{\"appid\":\"a1\",\"secret\":\"s1\",\"uid\":\"u1\"}"});
		assertEquals("a1", DalraRio.appId);
		assertEquals("s1", DalraRio.secret);
		assertEquals("u1", DalraRio.userId);
		assertEquals(shown + 1, DalraRio.shown);
	}

	@Test
	public void dtnOpensTheOffersScreenAndClosesIt() {
		EUExDtn plugin = new EUExDtn(app, new EBrowserView(app));
		plugin.show_dtn(new String[0]);
		assertNull(shadowOf(app).getNextStartedActivity());
		plugin.show_dtn(new String[] {"{\"appid\":\"d1\",\"secret\":\"s2\",\"uid\":\"u3\"}"});
		Intent started = shadowOf(app).getNextStartedActivity();
		// The offers screen is built from the intent the plug-in started; its WebView is the third
		// child of the content view's first child and must have loaded the wall URL with the
		// JSON's three values as query parameters.
		OffersActivity screen = Robolectric.buildActivity(OffersActivity.class, started).create().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://offers.adhost.example/index.php/offers/wall?appid=d1&secret=s2&uid=u3",
				shadowOf((WebView) layout.getChildAt(2)).getLastLoadedUrl());
		// onActivityDestroy must finish the offers screen the plug-in opened.
		plugin.onActivityDestroy(app);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void zalbevoHandsAppAndUserToTheSdkAndShowsOffers() {
		// DevInit takes an Activity, so a real one is set up instead of passing the application
		// context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int shown = DevInit.shown;
		new EUExZalbevo(activity, new EBrowserView(activity)).show_zalbevo(new String[] {"{\"appid\":\"z1\",\"uid\":\"u2\"}"});
		assertSame(activity, DevInit.activity);
		assertEquals("z1", DevInit.appId);
		assertEquals("u2", DevInit.userId);
		assertEquals(shown + 1, DevInit.shown);
	}
}
