package com.blogspot.quanovik.dscs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import device.gles.DeviceGL;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host example: starts the game as Android would and prints its status lines once a second.
 * Robolectric's GL thread never calls a renderer, so this hands GameView's own GameRenderer the
 * GL stand-in and draws 30 frames a second. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void play() throws Exception {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		DeviceGL device = new DeviceGL();
		GameRenderer renderer = Play.rendererOf(activity);
		renderer.onSurfaceCreated(device.gl, null);
		renderer.onSurfaceChanged(device.gl, 480, 320);
		for (int second = 1; second <= 10 && !activity.isFinishing(); second++) {
			for (int frame = 0; frame < 30; frame++)
				renderer.onDrawFrame(device.gl);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println(second + " s | " + text(activity, R.id.tstatus) + " | "
					+ text(activity, R.id.tmessage1) + " | " + text(activity, R.id.tmessage2));
		}
	}

	private static CharSequence text(GameActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
