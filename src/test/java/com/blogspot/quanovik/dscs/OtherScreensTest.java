/*
 * Robolectric tests for the screens and helpers around the game: GameActivity's more button and
 * banner listener, the two promo screens, CharacterSet's glyph drawing and the two model loaders.
 * The GL tests hand DeviceGL's gl to the code under test. They then assert on the call strings it
 * records in device.calls, checking both counts and positions in that list.
 */
package com.blogspot.quanovik.dscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Process;
import android.webkit.WebView;

import com.axro.bbrl101869.AdView;
import com.nvfxfnrpnruhzonbm.AdController;

import device.gles.DeviceGL;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void offlineTheMoreButtonAsksForTheInternetAndTheBannerListensToTheGame() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		// The banner must report its ad events to the game activity itself.
		assertSame(activity, ((AdView) activity.findViewById(R.id.airpushBanner)).getAdListener());

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself offline. The click must then show the
		// toast and leave the smart wall closed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.bmore.performClick();
		assertEquals("Requires Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.apSmartWall.isShowing);
	}

	@Test
	public void onlineTheMoreButtonOpensTheSmartWall() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		// Here the network is left as Robolectric reports it by default, which counts as online,
		// so the same click opens the wall.
		activity.bmore.performClick();
		assertTrue(activity.apSmartWall.isShowing);
	}

	@Test
	public void gamePromoOpensTheMarketPageAndItsExitButtonEndsTheProcess() {
		ActivityController<GamePromo> screen = Robolectric.buildActivity(GamePromo.class).setup();
		GamePromo promo = screen.get();
		promo.bGamePromo.performClick();
		Intent market = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The "market" scheme shows the button leads to the store page, not a web link.
		assertEquals("market", market.getData().getScheme());

		promo.bReturn.performClick();
		// Robolectric's ShadowProcess only records the kill, so the test process goes on.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// What Android checks when it destroys a screen: that Activity's own onDestroy ran
		ReflectionHelpers.setField(promo, "mCalled", false);
		// mCalled is cleared just before destroy, so finding it true proves the super call
		// happened during this destroy and not in an earlier lifecycle step.
		screen.destroy();
		assertTrue(ReflectionHelpers.<Boolean>getField(promo, "mCalled"));
	}

	@Test
	public void gamePromoInterstitialShowsThePromoPageWithABannerForAsLongAsItLives() throws Exception {
		Robolectric.setupActivity(GameActivity.class);
		ActivityController<GamePromoInterstitial> screen = Robolectric
				.buildActivity(GamePromoInterstitial.class).setup();
		assertEquals("file:///android_asset/gamepromo.html",
				shadowOf((WebView) screen.get().browser).getLastLoadedUrl());
		// bannerController is private and is read by reflection. It must be loaded while the
		// screen lives and unloaded once it is destroyed.
		Field banner = GamePromoInterstitial.class.getDeclaredField("bannerController");
		banner.setAccessible(true);
		AdController controller = (AdController) banner.get(screen.get());
		assertTrue(controller.isLoaded);
		screen.destroy();
		assertFalse(controller.isLoaded);
	}

	@Test
	public void characterSetDrawsEachCharacterFromItsOwnGlyphWithItsAdvance() {
		Engine.context = RuntimeEnvironment.getApplication();
		DeviceGL device = new DeviceGL();
		CharacterSet characters = new CharacterSet(device.gl, Color.WHITE);
		// The very first call makes 37 textures at once, one per glyph, and each of the 37 then
		// gets the same parameter call.
		assertEquals("glGenTextures 37", device.calls.get(0).substring(0, 16));
		assertEquals(37, device.count("glTexParameterf 3553 10240 9729.0"));

		device.calls.clear();
		// Five characters give five draws. The advances come out as 11 once, 13 once and 9 three
		// times, so characters of different widths move the pen by different amounts.
		characters.draw(device.gl, new StringBuilder("MW1 z"), 10, 20, false);
		assertEquals(5, device.count("glDrawArrays"));
		assertEquals(1, device.count("glTranslatef 11.0 0.0 0.0"));
		assertEquals(1, device.count("glTranslatef 13.0 0.0 0.0"));
		assertEquals(3, device.count("glTranslatef 9.0 0.0 0.0"));
		// M, W, 1, space, and the 0 that stands for any other character
		for (int glyph : new int[] { 23, 33, 2, 37, 1 })
			assertTrue(device.calls.contains("glBindTexture 3553 " + glyph));
	}

	@Test
	public void bothModelLoadersReadAV3daAssetIntoInterleavedVertices() {
		Engine.context = RuntimeEnvironment.getApplication();
		DeviceGL device = new DeviceGL();
		// The first float is the first vertex's x, which must be -4.
		Vertices3 house = SerializedObjectLoader.load(device.gl, "gfx/house.ser");
		assertEquals(36, house.getNumVertices());
		assertEquals(-4, house.vertices.get(0), 0.001f);
		// bind enables each client state right before setting its pointer, so the pointers land at
		// calls 1, 3 and 5. A colour array would shift them, and this mesh has none.
		house.bind();
		// Position, texture coordinates and normal: 8 floats, 32 bytes a vertex
		assertTrue(device.calls.get(1).startsWith("glVertexPointer 3 5126 32"));
		assertTrue(device.calls.get(3).startsWith("glTexCoordPointer 2 5126 32"));
		assertTrue(device.calls.get(5).startsWith("glNormalPointer 5126 32"));

		// The second loader must read the same format to the same vertex count.
		assertEquals(36, net.ixredor.libs.SerializedObjectLoader.load(device.gl, "gfx/m16.ser")
				.getNumVertices());
	}
}
