package net.ixredor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import device.gles.DeviceGL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
	static final String NEAREST = "glTexParameterf 3553 10241 9728.0",
			LINEAR = "glTexParameterf 3553 10241 9729.0", MIPMAPPED = "glTexParameterf 3553 10241 9985.0",
			CLAMP = "glTexParameterf 3553 10242 33071.0";

	/** Keeps the size of each level that GL is given, which Robolectric's GLUtils drops **/
	@Implements(GLUtils.class)
	public static class ShadowGLUtils {
		static List<String> levels = new ArrayList<String>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			levels.add(level + ":" + bitmap.getWidth());
		}
	}

	DeviceGL device = new DeviceGL();
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clearLevels() {
		ShadowGLUtils.levels.clear();
	}

	@Test
	public void aPlainTextureIsOneLevelFilteredNearestAndBindsItsName() {
		Texture texture = new Texture(device.gl, "gfx/house.jpg", context, false);
		assertEquals(Arrays.asList("0:32"), ShadowGLUtils.levels);
		assertTrue(device.calls.contains(NEAREST));
		assertFalse(device.calls.contains(CLAMP));
		device.calls.clear();
		texture.bind();
		assertEquals(Arrays.asList("glBindTexture 3553 1"), device.calls);
	}

	@Test
	public void aSkyboxTextureIsFilteredLinearAndClamped() {
		new Texture(device.gl, "gfx/skysphere.jpg", context, false, true);
		assertTrue(device.calls.contains(LINEAR));
		assertTrue(device.calls.contains(CLAMP));

		device.calls.clear();
		new Texture11(device.gl, "gfx/skysphere.jpg", context, false, true);
		assertTrue(device.calls.contains(LINEAR));
		assertTrue(device.calls.contains(CLAMP));
	}

	@Test
	public void aMipmappedTextureHasEveryLevelDownToOnePixelWide() {
		List<String> halving = Arrays.asList("0:32", "1:16", "2:8", "3:4", "4:2", "5:1");
		Texture texture = new Texture(device.gl, "gfx/skysphere.jpg", context, true);
		assertEquals(halving, ShadowGLUtils.levels);
		assertEquals(32, texture.width);
		assertTrue(device.calls.contains(MIPMAPPED));

		ShadowGLUtils.levels.clear();
		Texture11 texture11 = new Texture11(device.gl, "gfx/skysphere.jpg", context, true);
		assertEquals(halving, ShadowGLUtils.levels);
		device.calls.clear();
		texture11.bind();
		assertEquals(Arrays.asList("glBindTexture 3553 2"), device.calls);
	}
}
