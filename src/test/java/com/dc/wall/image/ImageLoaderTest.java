/*
 * Checks ImageLoader against StubAdServer: a cache-only call fetches nothing, a normal call
 * downloads and shows the image, and later calls show it without a second request, whether from
 * the same loader or a new one. It also checks that a late download is not set on a view that has
 * since asked for another URL.
 */
package com.dc.wall.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.valneno.pointwall.TestHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import adserver.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private StubAdServer server;
	private byte[] png;

	@Before
	public void setUp() throws Exception {
		server = new StubAdServer();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A real 96 by 96 PNG is encoded so the loader has decodable bytes to turn into a
		// drawable.
		ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void imageIsFetchedCachedAndShown() throws Exception {
		String url = server.putFile("icon.png", png);
		ImageView view = new ImageView(activity);
		ImageLoader loader = new ImageLoader(activity);

		// With true the loader stays off the network: after 300 ms there is still no drawable and
		// no request.
		loader.display(url, view, true);
		Thread.sleep(300);
		assertNull(view.getDrawable());
		assertEquals(0, server.requests("icon.png").size());

		loader.display(url, view, false);
		TestHost.until(() -> view.getDrawable() != null);
		ImageView again = new ImageView(activity);
		// Set synchronously: the assertion runs right after display, with no wait.
		loader.display(url, again, true);
		assertNotNull(again.getDrawable());

		ImageView fromDisk = new ImageView(activity);
		new ImageLoader(activity).display(url, fromDisk, false);
		TestHost.until(() -> fromDisk.getDrawable() != null);
		// Still one request in total: the second loader showed the image without downloading it.
		assertEquals(1, server.requests("icon.png").size());

		// the view asks for another URL meanwhile: the first image is not set on it
		ImageView reused = new ImageView(activity);
		loader.display(server.putFile("old.png", png), reused, false);
		// new.png is cache-only and not cached, so it never arrives; the old.png download still
		// finishing must not be shown either.
		loader.display(server.putFile("new.png", png), reused, true);
		Thread.sleep(1000);
		// Idling the main looper runs any posted result, so a wrongly applied image would show up
		// here.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(reused.getDrawable());
	}
}
