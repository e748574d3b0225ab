// The example: does the host's part (the hybrid-app engine and an app that uses the SDKs) under
// Robolectric, against the stand-in server, and prints what each call gave back. Not a test:
// it asserts nothing. Run it with: mvn -q test -Dtest=WallExample
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalrario.EUExDalrario;
import com.dc.wall.DalraRio;
import com.dc.wall.image.ImageLoader;
import com.soltanex.EUExDtn;
import com.uuuuuuhui.DevInit;
import com.valneno.pointwall.QEarnNotifier;
import com.valneno.pointwall.QSdkManager;
import com.zalbevo.EUExZalbevo;

import java.io.ByteArrayOutputStream;
import java.io.File;

import adserver.StubAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.zywx.wbpalmstar.engine.EBrowserView;

/**
 * Robolectric supplies the Application, the main looper and the shadows used below, so SDK code
 * that starts activities or posts to the UI thread runs inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WallExample {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Alternates draining the main looper's queue with 50 ms sleeps until the time is used up, so
	 * results that background threads post back are delivered; settle(1000) does 20 rounds.
	 */
	private static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Expects the content view's first child to be a ViewGroup and returns its first direct
	 * WebView child, or null when none of its children is one.
	 */
	private static WebView webViewOf(Activity activity) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof WebView) {
				return (WebView) root.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Takes the next activity the app asked to start, builds it from that same intent so the
	 * extras reach it, runs only onCreate, and prints the URL its WebView loaded; if nothing was
	 * started the intent is null and this throws.
	 */
	@SuppressWarnings("unchecked")
	private Activity open(String what) throws ClassNotFoundException {
		Intent intent = shadowOf(app).getNextStartedActivity();
		System.out.println(what + " started " + intent.getComponent().getClassName());
		Class<Activity> screenClass = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(screenClass, intent).create().get();
		System.out.println("  it loaded " + shadowOf(webViewOf(screen)).getLastLoadedUrl());
		return screen;
	}

	@Test
	public void run() throws Exception {
		// Code that checks external storage sees it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubAdServer server = new StubAdServer().useAsProxy();
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
		server.addAd("1", "DemoGame", "com.example.demogame", new byte[2048], 20);

		System.out.println("== as the engine");
		// The plugin takes one JSON string carrying appid, secret and uid; the results are read
		// back from DalraRio's static fields.
		new EUExDalrario(app, new EBrowserView(app)).show_dalrario(new String[] {"{\"appid\":\"a1\",\"secret\":\"s1\",\"uid\":\"u1\"}"});
		System.out.println("show_dalrario: DalraRio got appid=" + DalraRio.appId + " secret=" + DalraRio.secret
				+ " user=" + DalraRio.userId + ", shown " + DalraRio.shown + " time(s)");
		EUExDtn dtn = new EUExDtn(app, new EBrowserView(app));
		dtn.show_dtn(new String[] {"{\"appid\":\"d1\",\"secret\":\"s2\",\"uid\":\"u3\"}"});
		// show_dtn only asks for an activity, so open() builds it.
		Activity offers = open("show_dtn:");
		// Called with the Application; the next line shows whether that closed the screen opened
		// just above.
		dtn.onActivityDestroy(app);
		System.out.println("onActivityDestroy: offers screen finishing=" + offers.isFinishing());
		// setup() runs the activity through create, start and resume, so this host is live; it
		// also backs the ImageView further down.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new EUExZalbevo(host, new EBrowserView(host)).show_zalbevo(new String[] {"{\"appid\":\"z1\",\"uid\":\"u2\"}"});
		System.out.println("show_zalbevo: DevInit got appid=" + DevInit.appId + " user=" + DevInit.userId
				+ ", shown " + DevInit.shown + " time(s)");

		System.out.println("== as an app");
		// Prints every callback; the overload that takes a Context forwards to the one-argument
		// form.
		QEarnNotifier notifier = new QEarnNotifier() {
			public void getPoints(int points) {
				System.out.println("  notifier: getPoints(" + points + ")");
			}

			public void getPointsFailed(String message) {
				System.out.println("  notifier: getPointsFailed(" + message + ")");
			}

			public void earnedPoints(int balance, int points) {
				System.out.println("  notifier: earnedPoints(" + balance + ", " + points + ")");
			}

			public void refreshdata(String data) {
				System.out.println("  notifier: refreshdata(" + data + ")");
			}

			public void showNewAppNotification(String notice) {
				System.out.println("  notifier: showNewAppNotification(" + notice + ")");
			}

			public void showNewAppNotification(String notice, Context context) {
				showNewAppNotification(notice);
			}
		};
		// The SDK is set up with init before getsdkInstance and initOfferAd are called.
		QSdkManager.init(app, "demo-app", "demo-secret", "1", "demo-user");
		QSdkManager sdk = QSdkManager.getsdkInstance();
		sdk.initOfferAd(app);
		// Checks whether initOfferAd left the wall page under the files directory.
		File page = new File(app.getFilesDir(), "qumi/pointwall/android/index.html");
		System.out.println("initOfferAd: wall page unpacked at " + page + ": " + page.exists());
		sdk.showOffers(notifier);
		Activity wall = open("showOffers:");
		// Gives the wall's background work a second to post back before printing the URL it moved
		// to.
		settle(1000);
		System.out.println("  then the page got " + shadowOf(webViewOf(wall)).getLastLoadedUrl());
		System.out.println("awardPoints(10):");
		// Each points call is followed by settle so its notifier output prints before the next
		// call.
		sdk.awardPoints(notifier, 10);
		settle(1000);
		System.out.println("spendPoints(4):");
		sdk.spendPoints(notifier, 4);
		settle(1000);
		System.out.println("showpoints:");
		sdk.showpoints(notifier);
		settle(1000);

		// A 64x64 ARGB_8888 bitmap is encoded to PNG bytes, which the server then hands out under
		// the URL that putFile returns.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		String url = server.putFile("logo.png", png.toByteArray());
		ImageView view = new ImageView(host);
		new ImageLoader(host).display(url, view, false);
		// Gives the loader a second to fetch and post the bitmap before the view's drawable is
		// printed.
		settle(1000);
		System.out.println("ImageLoader.display(" + url + "): view shows " + view.getDrawable());
		server.stop();
	}
}
