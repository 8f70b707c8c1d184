package com.blogspot.quanovik.dscs;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		Play play = new Play();
		// Stops early once the round ends and the activity finishes, so at most ten lines print.
		for (int second = 1; second <= 10 && !play.activity.isFinishing(); second++) {
			play.seconds(1);
			System.out.println(second + " s | " + play.status());
		}
	}
}
