/*
 * Checks how Texture and Texture11 load a bitmap into GL: which levels go up at what sizes, which
 * filter and wrap parameters are set, and which name bind uses. ShadowGLUtils records each level
 * that texImage2D is given, and DeviceGL records every GL call as a string. The level list is
 * static, so clearLevels empties it before each test.
 */
package net.ixredor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import device.gles.DeviceGL;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextureTest.ShadowGLUtils.class)
public class TextureTest {
	/**
	 * Each string is one recorded glTexParameterf call; NEAREST, LINEAR and MIPMAPPED set the same
	 * parameter to different values, and CLAMP sets another.
	 */
	static final String NEAREST = "glTexParameterf 3553 10241 9728.0",
			LINEAR = "glTexParameterf 3553 10241 9729.0", MIPMAPPED = "glTexParameterf 3553 10241 9985.0",
			CLAMP = "glTexParameterf 3553 10242 33071.0";

	/** Keeps the size of each level that GL is given, which Robolectric's GLUtils drops **/
	@Implements(GLUtils.class)
	public static class ShadowGLUtils {
		/**
		 * Static and shared by all tests, so it must be cleared between them.
		 */
		static List<String> levels = new ArrayList<String>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Stored as level:widthxheight, such as 1:16x16.
			levels.add(level + ":" + bitmap.getWidth() + "x" + bitmap.getHeight());
		}
	}

	/**
	 * A new DeviceGL per test instance, so the texture names in each test start again at 1.
	 */
	DeviceGL device = new DeviceGL();
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clearLevels() {
		ShadowGLUtils.levels.clear();
	}

	@Test
	public void aPlainTextureIsOneLevelFilteredNearestAndBindsItsName() {
		Texture texture = new Texture(device.gl, "gfx/house.jpg", context, false);
		assertEquals(Arrays.asList("0:32x32"), ShadowGLUtils.levels);
		assertTrue(device.calls.contains(NEAREST));
		assertFalse(device.calls.contains(CLAMP));
		device.calls.clear();
		texture.bind();
		// The first texture made on this device gets name 1.
		assertEquals(Arrays.asList("glBindTexture 3553 1"), device.calls);
	}

	@Test
	public void aSkyboxTextureIsFilteredLinearAndClamped() {
		// The fifth argument, true, asks for the skybox settings: linear filtering and clamping.
		new Texture(device.gl, "gfx/skysphere.jpg", context, false, true);
		assertTrue(device.calls.contains(LINEAR));
		assertTrue(device.calls.contains(CLAMP));

		device.calls.clear();
		new Texture11(device.gl, "gfx/skysphere.jpg", context, false, true);
		assertTrue(device.calls.contains(LINEAR));
		assertTrue(device.calls.contains(CLAMP));
	}

	@Test
	public void aMipmappedTextureHasEveryLevelDownToOnePixel() throws Exception {
		// A 32x32 bitmap halves five times down to 1x1, giving levels 0 to 5.
		List<String> halving = Arrays.asList("0:32x32", "1:16x16", "2:8x8", "3:4x4", "4:2x2", "5:1x1");
		Texture texture = new Texture(device.gl, "gfx/skysphere.jpg", context, true);
		assertEquals(halving, ShadowGLUtils.levels);
		assertEquals(32, texture.width);
		assertTrue(device.calls.contains(MIPMAPPED));

		ShadowGLUtils.levels.clear();
		Texture11 texture11 = new Texture11(device.gl, "gfx/skysphere.jpg", context, true);
		assertEquals(halving, ShadowGLUtils.levels);
		device.calls.clear();
		texture11.bind();
		// Texture11 is the second texture made on this device, so it binds name 2.
		assertEquals(Arrays.asList("glBindTexture 3553 2"), device.calls);

		// A bitmap wider than tall, or taller than wide, halves down to 1x1 too.
		List<String> wide = Arrays.asList("0:8x2", "1:4x1", "2:2x1", "3:1x1");
		// Each side halves until it reaches 1 and then stays at 1: 8x2 gives 4x1, 2x1 and 1x1.
		List<String> tall = Arrays.asList("0:2x8", "1:1x4", "2:1x2", "3:1x1");
		assertEquals(wide, mipmapLevels(texture, GL10.class, 8, 2));
		assertEquals(tall, mipmapLevels(texture, GL10.class, 2, 8));
		assertEquals(wide, mipmapLevels(texture11, GL11.class, 8, 2));
		assertEquals(tall, mipmapLevels(texture11, GL11.class, 2, 8));
	}

	/** The levels that a texture's mipmaps of a bitmap this size are built of **/
	List<String> mipmapLevels(Object texture, Class<?> gl, int width, int height) throws Exception {
		// Looks createMipmaps up with the GL type the class takes: GL10 for Texture, GL11 for
		// Texture11.
		Method createMipmaps = texture.getClass().getDeclaredMethod("createMipmaps", gl, Bitmap.class);
		createMipmaps.setAccessible(true);
		ShadowGLUtils.levels.clear();
		createMipmaps.invoke(texture, device.gl, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		// Returns the shared list itself, so the caller compares it before the next clear.
		return ShadowGLUtils.levels;
	}
}
