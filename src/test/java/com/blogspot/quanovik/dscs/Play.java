package com.blogspot.quanovik.dscs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import device.gles.DeviceGL;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Test helper: a game started as Android starts it, with GameView's own GameRenderer drawing on
 * the GL stand-in (Robolectric's GL thread never calls it), and touches sent to GameActivity.
 */
public class Play {
	final GameActivity activity = Robolectric.setupActivity(GameActivity.class);
	final DeviceGL device = new DeviceGL();
	final GameRenderer renderer;

	Play() throws Exception {
		// GameView keeps the renderer private, so the test takes it by reflection.
		Field field = GameView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (GameRenderer) field.get(activity.findViewById(R.id.gamesurfaceview));
		renderer.onSurfaceCreated(device.gl, null);
		// The size the HUD is laid out in, so touches and drawing share coordinates.
		renderer.onSurfaceChanged(device.gl, 480, 320);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(device.gl);
	}

	/**
	 * 30 frames a second, then GameActivity's status tick; the first frame of a second moves the
	 * bomb's clock, so the status shows the clock one second behind.
	 */
	void seconds(int count) {
		for (int i = 0; i < count; i++) {
			frames(30);
			// Runs a second of the main looper's posted work, the status tick among it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	void touch(int action, float x, float y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A swipe on the left half, by (dx, dy) from its middle **/
	void swipe(float dx, float dy) {
		// Starts at the middle of the left half, so only the move's offset counts.
		touch(MotionEvent.ACTION_DOWN, activity.CENTER_X / 2, activity.CENTER_Y);
		touch(MotionEvent.ACTION_MOVE, activity.CENTER_X / 2 + dx, activity.CENTER_Y + dy);
	}

	void pressFire() {
		touch(MotionEvent.ACTION_DOWN, activity.FIRE_X + 10, activity.FIRE_Y / 2);
		// One frame while held, so the press edge is seen, and one after release, so the next
		// press counts again.
		frames(1);
		touch(MotionEvent.ACTION_UP, activity.FIRE_X + 10, activity.FIRE_Y / 2);
		frames(1);
	}

	/** Puts a zombie on the street at (x, z), its bounds with it **/
	Zombie zombieAt(int whoAmI, float x, float z) {
		Zombie zombie = renderer.zombies[whoAmI];
		zombie.position.set(x, 1, z);
		// The bounds centre sits one unit above the feet; the hit tests read the bounds.
		zombie.bounds.center.set(x, 2, z);
		return zombie;
	}

	/** Whether each matrix push so far was popped, and in the matrix mode that it was pushed in **/
	boolean matrixStacksBalance() {
		Map<String, Integer> depths = new HashMap<String, Integer>();
		// Calls before any glMatrixMode count against the starting mode.
		String mode = "glMatrixMode 5888";
		for (String call : device.calls) {
			if (call.startsWith("glMatrixMode"))
				mode = call;
			int depth = depths.getOrDefault(mode, 0)
					+ (call.equals("glPushMatrix") ? 1 : call.equals("glPopMatrix") ? -1 : 0);
			// A pop with nothing pushed in that mode fails at once.
			if (depth < 0)
				return false;
			depths.put(mode, depth);
		}
		// Every mode must be back at depth 0; an empty call list passes.
		return depths.values().stream().allMatch(depth -> depth == 0);
	}

	String status() {
		return activity.tStatus.getText() + " | " + activity.tMessage.getText() + " | "
				+ activity.tMessage2.getText();
	}
}
